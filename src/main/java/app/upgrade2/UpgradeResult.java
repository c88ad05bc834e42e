/*
 * Possible upgrade outcomes, from completed or silently committed to aborted.
 */
package app.upgrade2;

public enum UpgradeResult {
    SILENT_COMMIT,
    COMPLETE,
    UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID,
    ABORTED
}
