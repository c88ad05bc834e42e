package app.viewmodel;

/**
 * Outcome sink for user requests. onSuccess's argument depends on the request: a response,
 * Boolean.TRUE or a path string.
 */
public interface ResultCallback extends app.viewmodel2.ResultCallback {
    void onError();

    /** The profile-edit replies (app.viewmodel2.EditProfileCallback) report failure under this name. */
    default void onError2() {
        onError();
    }

    void onSuccess(Object obj);
}
