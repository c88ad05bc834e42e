/*
 * Three device statuses: connected, paired, or only discovered.
 */
package app.device2;

public enum DeviceStatus {
    CONNECTED,
    PAIRED,
    DISCOVERED
}
