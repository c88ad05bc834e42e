package callback;

/**
 * Outcome of a request: the result, or a failure.
 */
public interface ResultCallback {

    void onSuccess(Object result);

    void onFailure();
}
