// Stand-in for the earbud chip vendor's SDK (com.lorvevel.sdk, not served by any registry): the
// states and outcomes of a firmware update. The outcomes come first, in the order of the FOTA
// error codes (lorvevel.fota.manager.FotaErrorCode), so an outcome's ordinal is its error code and
// getEnum(code) finds it; the progress states follow from 32 on. Callers switch on the raw
// ordinals (0 succeeded, 5 battery low, 9 cancelled, 33 started, 34 transferred: reboot to apply it,
// 35 auto reboot, 36 ready for the file system), so the order must stay as it is.
package com.lorvevel.sdk.api.utils;

public enum FotaStatus {
    STATUS_SUCCEED, EXCEPTION, INTERRUPTED, ERROR_STATUS, RESPONSE_TIMEOUT, BATTERY_LOW,
    WRONG_PARTITION_ADDR, FOTA_BIN_FILE_NOT_FOUND, ABNORMALLY_DISCONNECTED, USER_CANCELLED,
    DEVICE_CANCELLED, DEVICE_CANCELLED_PARTNER_LOSS, DEVICE_CANCELLED_FOTA_FAIL,
    DEVICE_CANCELLED_FOTA_TIMEOUT, DEVICE_CANCELLED_FOTA_NOT_ALLOWED, RESERVED_0, RESERVED_1,
    RESERVED_2, RESERVED_3, RESERVED_4, CANCELED_BY_DEVICE_UNKNOWN_REASON, RESERVED_5,
    FOTA_BIN_FILE_SIZE_TOO_LARGE, PING_FAIL, RHO_FAIL, RESERVED_6, RESERVED_7, RESERVED_8,
    COMMIT_FAIL, CMD_RETRY_FAIL, FOTA_START_FAIL, UNEXPECTED_RHO,
    STATUS_UNKNOWN, STATUS_STARTED, STATUS_REBOOT, STATUS_AUTO_REBOOT,
    STATUS_READY_TO_UPDATE_FILESYSTEM;

    /** The status's name, as logs show it. */
    public String getName() {
        return name();
    }

    /** The outcome of this error code; a code past the outcomes is an EXCEPTION. */
    public static FotaStatus getEnum(int value) {
        return value >= 0 && value <= UNEXPECTED_RHO.ordinal() ? values()[value] : EXCEPTION;
    }
}
