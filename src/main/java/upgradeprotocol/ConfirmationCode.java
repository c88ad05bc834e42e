package upgradeprotocol;

/**
 * The confirmations of the upgrade protocol, as the earbud sends them.
 */
public enum ConfirmationCode {
    BATTERY_LOW_ON_DEVICE,
    COMMIT,
    IN_PROGRESS,
    TRANSFER_COMPLETE,
    WARNING_FILE_IS_DIFFERENT
}
