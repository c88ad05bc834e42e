package connect;

/**
 * A connect started from the add-device page, settled by DeviceManager once the link is up
 * (jumpToDeviceFragment) or has failed (onConnectFailed).
 */
public interface ConnectTask {
    void jumpToDeviceFragment();

    void onConnectFailed();
}
