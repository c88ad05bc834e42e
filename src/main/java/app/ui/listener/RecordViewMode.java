/*
 * Lists the two ways a record can be shown: its original content (ORIGIN) or its summary
 * (SUMMARY).
 */
package app.ui.listener;

public enum RecordViewMode {
    ORIGIN,
    SUMMARY
}
