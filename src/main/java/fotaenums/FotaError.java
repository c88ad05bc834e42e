package fotaenums;

/**
 * Why a FOTA run of the single/dual earbud flow failed; listeners get the ordinal.
 */
public enum FotaError {
    SUCCESS,
    EXCEPTION,
    INTERRUPTED,
    ERROR_STATUS,
    RESPONSE_TIMEOUT,
    BATTERY_LOW,
    WRONG_PARTITION_ADDR,
    FOTA_BIN_FILE_NOT_FOUND,
    FOTA_BIN_FILE_SIZE_TOO_LARGE,
    ABNORMALLY_DISCONNECTED,
    USER_CANCELLED,
    DEVICE_CANCELLED,
    PING_FAIL,
    RHO_FAIL,
    COMMIT_FAIL,
    CMD_RETRY_FAIL,
    CONNECTION_ERROR,
}
