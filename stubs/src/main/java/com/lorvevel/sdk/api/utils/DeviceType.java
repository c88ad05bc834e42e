// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): earbuds (two buds) or a headset.
package com.lorvevel.sdk.api.utils;

public enum DeviceType {
    UNKNOWN, EARBUDS, HEADSET;

    public String getName() {
        return name();
    }
}
