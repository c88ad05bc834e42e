package common;

/**
 * Told when a speech request fails, with the HTTP code or -1 for a failure without one.
 */
public interface AsrDataListener {
    void onError(int code);
}
