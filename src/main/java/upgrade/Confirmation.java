/*
 * Confirmations an upgrade can raise, carried in UpgradeProgress.confirmation.
 */
package upgrade;

public enum Confirmation {
    BATTERY_LOW_ON_DEVICE,
    COMMIT,
    IN_PROGRESS,
    TRANSFER_COMPLETE,
    WARNING_FILE_IS_DIFFERENT
}
