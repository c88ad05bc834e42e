// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): a bud's role; AGENT and PARTNER carry
// the role byte that device reports hold (0 agent, 1 partner, as app.device.DeviceRole2 has them).
package com.lorvevel.sdk.api.utils;

public enum DeviceRole {
    AGENT((byte) 0), PARTNER((byte) 1), MASTER((byte) 2), TWS_MASTER((byte) 3), TWS_SLAVE((byte) 4);

    private final byte id;

    DeviceRole(byte id) {
        this.id = id;
    }

    public byte getId() {
        return id;
    }
}
