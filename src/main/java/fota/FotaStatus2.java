/*
 * Lists 28 FOTA outcome codes and maps an integer to one of them by ordinal; the RESERVED
 * constants fill slots, so that CONNECTION_ERROR, for instance, sits at 21.
 */
package fota;

public enum FotaStatus2 {

    SUCCESS,
    EXCEPTION,
    INTERRUPTED,
    ERROR_STATUS,
    RESPONSE_TIMEOUT,
    BATTERY_LOW,
    WRONG_PARTITION_ADDR,
    FOTA_BIN_FILE_NOT_FOUND,

    ABNORMALLY_DISCONNECTED,
    USER_CANCELLED,

    DEVICE_CANCELLED,
    DEVICE_CANCELLED_PARTNER_LOSS,
    DEVICE_CANCELLED_FOTA_FAIL,
    DEVICE_CANCELLED_FOTA_TIMEOUT,
    RESERVED_0,
    RESERVED_1,
    RESERVED_2,
    RESERVED_3,
    RESERVED_4,
    RESERVED_5,
    RESERVED_6,

    CONNECTION_ERROR,

    RESERVED_7,
    RESERVED_8,
    RESERVED_9,
    ERROR_SHA256,

    PARTNER_NOT_FOUND,
    FILESYSTEM_SIZE_FAIL,

    ;

    private static FotaStatus2[] values = null;

    public static FotaStatus2 fromInt(int i)
    {
        // values() is cached on the first call. i must be 0 to 27, and anything else throws
        // ArrayIndexOutOfBoundsException.
        if (FotaStatus2.values == null)
        {
            FotaStatus2.values = FotaStatus2.values();
        }
        return FotaStatus2.values[i];
    }
}
