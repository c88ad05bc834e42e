// Stand-in for the Galvozo OTA library (com.galvozo.fota, not served): reads the OTA state notification
// 0xA3, whose first byte is the state (0 allow, 1 continue, 2 pause, 3 finished, other values an error code).
package com.galvozo.fota.cmd.notification;

import com.galvozo.devicemanager.cmd.payloadhandler.PayloadHandler;

public final class OtaStateNotificationCallable extends PayloadHandler<Integer> {
    public OtaStateNotificationCallable(byte[] payload) {
        super(payload);
    }

    @Override
    public Integer call() {
        return payload == null || payload.length == 0 ? null : payload[0] & 0xff;
    }
}
