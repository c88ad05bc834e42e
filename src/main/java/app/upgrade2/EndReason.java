package app.upgrade2;

/**
 * Why an upgrade ended.
 */
public enum EndReason {
    COMPLETE,
    ABORTED,
    FAILED
}
