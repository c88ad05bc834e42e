/*
 * Commit actions, each with an int code from getValue. CONFIRM and INTERACTIVE_COMMIT share code
 * 0.
 */
package app.upgrade2;

public enum CommitAction {
    CANCEL(255),
    ABORT(1),
    CONFIRM(0),
    INTERACTIVE_COMMIT(0),
    SILENT_COMMIT(2);

    private final int value;

    CommitAction(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
