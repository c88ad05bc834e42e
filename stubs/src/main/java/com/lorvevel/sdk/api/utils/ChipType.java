// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the chip family read from the device.
package com.lorvevel.sdk.api.utils;

public enum ChipType {
    UNKNOWN, AB155x, AB1562, AB1562E, AB1565_DUAL, AB1568, AB1568_DUAL, AB1568_V3, AB1565_DUAL_V3,
    AB1568_DUAL_V3, AB158x;

    /** The chip's name as the device reports it, compared case-insensitively by the callers. */
    public String getName() {
        return name();
    }
}
