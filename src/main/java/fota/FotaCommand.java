/*
 * Declares eight FOTA command constants, ending with UNKNOWN at ordinal 7.
 */
package fota;

public enum FotaCommand {
    StartFota           ,
    RestoreNewFileSystem,
    UpdateNvr           ,
    Commit              ,
    Reset               ,
    Cancel              ,
    FotaComplete,
    UNKNOWN,
}
