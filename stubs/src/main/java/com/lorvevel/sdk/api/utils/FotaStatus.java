// Stand-in for the earbud chip vendor's SDK (com.lorvevel.sdk, not served by any registry): the
// states and outcomes of a firmware update. Outcomes carry the code of the FOTA error they come
// from (the order of lorvevel.fota.manager.FotaErrorCode), so getEnum(code) finds them.
package com.lorvevel.sdk.api.utils;

public enum FotaStatus {
    STATUS_SUCCEED(0), EXCEPTION(1), BATTERY_LOW(5), FOTA_BIN_FILE_NOT_FOUND(7), USER_CANCELLED(9),
    FOTA_START_FAIL(30),
    STATUS_UNKNOWN(100), STATUS_STARTED(101), STATUS_READY_TO_UPDATE_FILESYSTEM(102), STATUS_REBOOT(103),
    STATUS_AUTO_REBOOT(104);

    private final int value;

    FotaStatus(int value) {
        this.value = value;
    }

    /** The status's name, as logs show it. */
    public String getName() {
        return name();
    }

    /** The status with this code; any other error code is an EXCEPTION. */
    public static FotaStatus getEnum(int value) {
        for (FotaStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return EXCEPTION;
    }
}
