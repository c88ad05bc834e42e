package com.galvozo.devicemanager.cmd.payloadhandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key settings of a device-info answer or notification (command 5): the payload is a list of
 * (slot, function) byte pairs, slot 1 to 10 (odd left, even right: single, double, triple, long,
 * four clicks) and the function's code. A trailing odd byte is ignored; a later pair for the same
 * slot replaces an earlier one.
 */
public final class KeyPayloadHandler extends PayloadHandler<Map<Integer, Integer>> {
    public KeyPayloadHandler(byte[] payload) {
        super(payload);
    }

    @Override
    public Map<Integer, Integer> call() {
        Map<Integer, Integer> settings = new LinkedHashMap<>();
        if (payload == null) {
            return settings;
        }
        for (int i = 0; i + 1 < payload.length; i += 2) {
            settings.put(payload[i] & 0xff, payload[i + 1] & 0xff);
        }
        return settings;
    }
}
