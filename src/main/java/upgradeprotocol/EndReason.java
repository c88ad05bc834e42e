package upgradeprotocol;

/**
 * Why an upgrade run ended.
 */
public enum EndReason {
    COMPLETE,
    ABORTED,
    SILENT_COMMIT,
    UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID
}
