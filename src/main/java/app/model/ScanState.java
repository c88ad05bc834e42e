package app.model;

/**
 * What the BLE scan reports to the scan listeners.
 */
public enum ScanState {
    BLE_SCAN_START,
    BLE_SCAN_STOP
}
