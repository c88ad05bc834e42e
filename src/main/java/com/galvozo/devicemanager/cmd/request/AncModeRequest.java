package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Sets the noise control (command {@value #COMMAND}): the payload is the mode byte (a NoiseMode value).
 */
public final class AncModeRequest extends Request {
    public static final byte COMMAND = 46;

    public AncModeRequest(byte mode) {
        super(COMMAND, new byte[]{mode});
    }
}
