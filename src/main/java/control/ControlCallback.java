package control;

/**
 * Receives the result of a device control request; its type depends on the request.
 */
public interface ControlCallback {
    void onResult(Object result);
}
