package futures;

/**
 * Told how a future ended: with a value or with an error.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
