package ble;

/**
 * The kinds of GATT operations a BleConnection queues.
 */
public enum BleOperation {
    CHARACTERISTIC_WRITE,
    DESCRIPTOR_WRITE
}
