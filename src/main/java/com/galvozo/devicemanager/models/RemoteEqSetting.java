package com.galvozo.devicemanager.models;

import java.util.Arrays;

/**
 * The EQ the earbud reports: its mode and one gain per band as the device sends them.
 */
public final class RemoteEqSetting {
    public final int mode;
    public final byte[] gains;

    public RemoteEqSetting(int mode, byte[] gains) {
        this.mode = mode;
        this.gains = gains;
    }

    public final int getMode() {
        return mode;
    }

    public final byte[] getGains() {
        return gains;
    }

    @Override
    public String toString() {
        return "RemoteEqSetting{mode=" + mode + ", gains=" + Arrays.toString(gains) + "}";
    }
}
