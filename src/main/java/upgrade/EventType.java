/*
 * Kinds of UpgradeProgress event; forState always produces STATE.
 */
package upgrade;

public enum EventType {
    UPLOAD_PROGRESS,
    STATE,
    CONFIRMATION,
    END
}
