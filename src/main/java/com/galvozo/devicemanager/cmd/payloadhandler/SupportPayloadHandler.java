package com.galvozo.devicemanager.cmd.payloadhandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer to a key or music control request: (type, supported) byte pairs, a non-zero second
 * byte meaning the earbud supports and applied that type. A trailing odd byte is ignored.
 */
public final class SupportPayloadHandler extends PayloadHandler<Map<Byte, Boolean>> {
    public SupportPayloadHandler(byte[] payload) {
        super(payload);
    }

    @Override
    public Map<Byte, Boolean> call() {
        Map<Byte, Boolean> support = new LinkedHashMap<>();
        if (payload == null) {
            return support;
        }
        for (int i = 0; i + 1 < payload.length; i += 2) {
            support.put(payload[i], payload[i + 1] != 0);
        }
        return support;
    }
}
