package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * A music control (command {@value #COMMAND}): the payload is the control type and its value.
 * Type {@value #TYPE_VOLUME} sets the volume to the value byte; the other types (play/pause,
 * previous, next) carry 0. The earbud answers with (type, supported) pairs.
 */
public final class MusicControlRequest extends Request {

    public static final byte COMMAND = 48;
    public static final byte TYPE_VOLUME = 1;

    public MusicControlRequest(byte controlType, byte value) {
        super(COMMAND, new byte[]{controlType, value});
    }

    public byte getControlType() {
        return payload[0];
    }

    public byte getVolume() {
        return payload[1];
    }
}
