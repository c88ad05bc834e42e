/*
 * Lists the GATT operation kinds that the task queue dispatches on.
 */
package lorvevel.gatt;

public enum GattTaskType {
    CONNECT, DISCONNECT, DISCOVER_SERVICES, INITIALIZE_TXRX,
    WRITE_CHARACTERISTIC, READ_CHARACTERISTIC, WRITE_DESCRIPTOR,
    SET_NOTIFICATION, SET_MTU, SET_CONNECTION_PRIORITY, READ_REMOTE_RSSI
}
