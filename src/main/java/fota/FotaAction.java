/*
 * Declares nine FOTA action constants; RoleSwitch comes after UNKNOWN, at ordinal 8.
 */
package fota;

public enum FotaAction {
    StartFota,
    RestoreNewFileSystem,
    UpdateNvr,
    TwsCommit,
    Reset,
    Cancel,
    FotaComplete,
    UNKNOWN,
    RoleSwitch,
}
