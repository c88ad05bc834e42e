package app.viewmodel;

/**
 * Outcome sink for user requests. onSuccess's argument depends on the request: a response,
 * Boolean.TRUE or a path string.
 */
public interface ResultCallback {
    void onError();

    void onSuccess(Object obj);
}
