// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): module ids of device operation
// notifications (pairing mode, linked-device status, connectable).
package com.lorvevel.sdk.api.utils;

public enum LorvevelDeviceOperationNotifyType {
    NOTIFY_PAIRING_MODE_STATE(0x10), NOTIFY_DEVICE_LINK_STATUS(0x11), NOTIFY_CONNECTABLE(0x12);

    private final int value;

    LorvevelDeviceOperationNotifyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
