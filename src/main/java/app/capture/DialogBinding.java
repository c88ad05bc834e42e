package app.capture;

/** A capture node: the capture session it serves (null when none is open). */
public final class DialogBinding {
    public Object session;
}
