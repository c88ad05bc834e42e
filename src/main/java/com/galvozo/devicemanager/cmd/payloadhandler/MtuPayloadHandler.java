package com.galvozo.devicemanager.cmd.payloadhandler;

/**
 * The device's MTU from a device-info answer: the payload bytes as an unsigned little-endian
 * number (up to four bytes). An empty payload gives null, so no MTU is applied.
 */
public final class MtuPayloadHandler extends PayloadHandler<Integer> {
    public MtuPayloadHandler(byte[] payload) {
        super(payload);
    }

    @Override
    public Integer call() {
        if (payload == null || payload.length == 0) {
            return null;
        }
        int value = 0;
        int n = Math.min(payload.length, 4);
        for (int i = 0; i < n; i++) {
            value |= (payload[i] & 0xff) << (8 * i);
        }
        return value;
    }
}
