package app.futures;

/** Told how a future ended: its value, or the failure. */
public interface FutureResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
