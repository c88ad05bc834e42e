package com.selviro.sanshui.data;

import control.CallState;

/**
 * Ring ("find my earbud") state of both sides, as the device reports it: byte 0 is the left side,
 * byte 1 the right, each a CallState value (1 ringing, 0 not). A missing or unknown byte reads as
 * NORMAL.
 */
public class DeviceFindInfo {
    private final CallState leftState;
    private final CallState rightState;

    public DeviceFindInfo(byte[] data) {
        this.leftState = stateAt(data, 0);
        this.rightState = stateAt(data, 1);
    }

    private static CallState stateAt(byte[] data, int index) {
        if (data == null || data.length <= index) {
            return CallState.NORMAL;
        }
        CallState state = CallState.valueOf(data[index] & 0xFF);
        return state == null ? CallState.NORMAL : state;
    }

    public CallState getLeftState() {
        return leftState;
    }

    public CallState getRightState() {
        return rightState;
    }

    @Override
    public String toString() {
        return "DeviceFindInfo{leftState=" + leftState + ", rightState=" + rightState + "}";
    }
}
