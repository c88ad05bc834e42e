package app.upgrade;

/**
 * How the upload of an upgrade file ended. The order matters: handlers switch on the ordinal.
 * STOPPED ends the whole upgrade, FAILED reports an error, INTERRUPTED lifts the pause flag.
 */
public enum UploadStatus {
    STOPPED,
    FAILED,
    INTERRUPTED,
    COMPLETE
}
