// Stand-in for the Galvozo OTA library (com.galvozo.fota, not served): reads the device's answer to the OTA
// info request 0xA0: byte 0 is 1 when it takes the image, then the 4-byte little-endian offset to start from.
// Gives that offset, or -1 when the image is refused.
package com.galvozo.fota.cmd.response;

import com.galvozo.devicemanager.cmd.payloadhandler.PayloadHandler;

public final class OtaInfoResponseCallable extends PayloadHandler<Integer> {
    public OtaInfoResponseCallable(byte[] payload) {
        super(payload);
    }

    @Override
    public Integer call() {
        if (payload == null || payload.length == 0 || payload[0] == 0) {
            return -1;
        }
        int offset = 0;
        for (int i = 1; i < Math.min(payload.length, 5); i++) {
            offset |= (payload[i] & 0xff) << (8 * (i - 1));
        }
        return offset;
    }
}
