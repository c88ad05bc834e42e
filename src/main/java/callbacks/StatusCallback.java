package callbacks;

/**
 * Told about status codes of a running session, and when it was reset.
 */
public interface StatusCallback {
    void onStatus(int status);

    void onReset();
}
