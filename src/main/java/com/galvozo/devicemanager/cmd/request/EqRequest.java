package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Sets the EQ (command {@value #COMMAND}): the payload is the mode byte followed by one gain byte
 * per band, the same layout the device reports its EQ setting in.
 */
public final class EqRequest extends Request {

    public static final byte COMMAND = 44;

    public EqRequest(byte mode, byte[] gains) {
        super(COMMAND, payload(mode, gains));
    }

    private static byte[] payload(byte mode, byte[] gains) {
        byte[] data = new byte[1 + (gains == null ? 0 : gains.length)];
        data[0] = mode;
        if (gains != null) {
            System.arraycopy(gains, 0, data, 1, gains.length);
        }
        return data;
    }
}
