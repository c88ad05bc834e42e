package app.common;

/**
 * The signed-in session's reset, shared through app.device4.SharedConstants.emptyHandler: after a
 * logout or account removal, reset() clears the session's sign-in flag and token and the stored
 * token, the same steps the user-info screen takes on logout. kind is kept for other uses of the
 * class; only kind 0 exists.
 */
public final class EmptyHandler {

    public final int kind;

    public EmptyHandler(int kind) {
        this.kind = kind;
    }

    public final void reset() {
        com.bumptech.glide.manager.s_2 session = app.ai.callback.Logger.session;
        if (session != null) {
            session.b = false;
            session.c = "";
        }
        app.detector.TaggedTask.getInstance().putStringPref("user_token", "");
    }
}
