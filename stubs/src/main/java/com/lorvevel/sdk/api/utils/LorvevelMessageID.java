// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the kind of a result or push message.
package com.lorvevel.sdk.api.utils;

public enum LorvevelMessageID {
    DEVICE_INFO, DEVICE_NAME, DEVICE_TYPE, SDK_INFO, NVDM_VERSION, GET_CHIP_SETTING, AVAILABLE_DST_ID,
    BATTERY_STATUS, TWS_STATUS, ANC_STATUS, AUTO_PAUSE, AUTO_POWER_OFF, MULTI_AI_STATUS, FIND_ME_STATUS,
    GESTURE_STATUS, FOTA_STATUS, SEALING_STATUS, SMART_SWITCH_STATUS, TOUCH_STATUS, SEND_CUSTOM_CMD,
    SHARE_MODE_STATE, SIDETONE_STATUS, PAIRING_MODE_STATE, LINK_HISTORY, LINK_DEVICE_STATUS,
    ADVANCED_PASSTHROUGH_STATUS, ENVIRONMENT_DETECTION_STATUS, ENVIRONMENT_DETECTION_INFO,
    PEQ_INFO, RUNNING_PEQ_STATUS, RESET_EQ_STATUS, REPLACE_EQ_STATUS;

    /** The message's name, as listeners compare it against {@code toString()}. */
    public String getCmdName() {
        return name();
    }
}
