package product;

/**
 * Which stored field of a device changed.
 */
public enum DeviceField {
    DEVICE_NAME
}
