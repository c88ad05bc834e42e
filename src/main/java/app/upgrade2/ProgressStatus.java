/*
 * States an upgrade reports, from in progress to device battery low.
 */
package app.upgrade2;

public enum ProgressStatus {
    TRANSFER_COMPLETE,
    COMMIT,
    IN_PROGRESS,
    WARNING_FILE_IS_DIFFERENT,
    BATTERY_LOW_ON_DEVICE,
}
