package com.galvozo.devicemanager.cmd.payloadhandler;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer to a TLV settings request (command 0x22): a list of tag, length, value items, turned
 * into tag -> value bytes. An item whose length runs past the payload ends the list.
 */
public final class TlvResponsePayloadHandler extends PayloadHandler<Map<Integer, byte[]>> {
    public TlvResponsePayloadHandler(byte[] payload) {
        super(payload);
    }

    @Override
    public Map<Integer, byte[]> call() {
        Map<Integer, byte[]> items = new LinkedHashMap<>();
        if (payload == null) {
            return items;
        }
        int i = 0;
        while (i + 1 < payload.length) {
            int tag = payload[i] & 0xff;
            int length = payload[i + 1] & 0xff;
            if (i + 2 + length > payload.length) {
                break;
            }
            items.put(tag, Arrays.copyOfRange(payload, i + 2, i + 2 + length));
            i += 2 + length;
        }
        return items;
    }
}
