package device;

/**
 * Told when a device search or check ends without any device.
 */
public interface DeviceStateCallback {

    void onEmpty();
}
