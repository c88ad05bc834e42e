package upgrade;

/**
 * What the earbud asks the user to confirm during an upgrade.
 */
public enum ConfirmationType {
    BATTERY_LOW_ON_DEVICE,
    COMMIT,
    IN_PROGRESS,
    TRANSFER_COMPLETE,
    WARNING_FILE_IS_DIFFERENT
}
