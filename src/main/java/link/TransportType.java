package link;

/**
 * The Bluetooth link a host talks over: classic SPP or BLE GATT.
 */
public enum TransportType {
    SPP,
    GATT
}
