// Stand-in for the earbud chip vendor's SDK (com.lorvevel.sdk, not served by any registry): the link
// an earbud is reached over.
package com.lorvevel.sdk.api.utils;

public enum ConnectionProtocol {
    PROTOCOL_UNKNOWN(0), PROTOCOL_SPP(1), PROTOCOL_BLE(2);

    private final int value;

    ConnectionProtocol(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
