package app.fota.event;

/**
 * The FOTA commands a failure can be reported against.
 */
public enum FotaCommandId {
    InquiryFota,
    QueryState,
    StartTransaction,
    EraseFlash,
    WriteFlash,
    CheckIntegrity,
    Commit,
    Cancel,
    Ping,
}
