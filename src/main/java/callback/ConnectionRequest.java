package callback;

/**
 * A pending connect started from the scan page. It ends once: onExit when the device is
 * connected and registered, onConnectFail when the attempt failed.
 */
public interface ConnectionRequest {
    void onExit();

    void onConnectFail();
}
