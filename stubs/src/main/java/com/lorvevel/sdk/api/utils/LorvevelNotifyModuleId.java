// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): module ids of device status
// notifications (the environment detection info module is 300, as its handlers check).
package com.lorvevel.sdk.api.utils;

public enum LorvevelNotifyModuleId {
    NOTIFY_ANC_STATUS(0), NOTIFY_AGENT_BATTERY(1), NOTIFY_PARTNER_BATTERY(2), NOTIFY_BOX_BATTERY(3),
    NOTIFY_AWS_STATE(4), NOTIFY_TOUCH_STATE(5), NOTIFY_ADVANCED_PASSTHROUGH(6),
    NOTIFY_ENVIRONMENT_DETECTION_INFO(300);

    private final int value;

    LorvevelNotifyModuleId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
