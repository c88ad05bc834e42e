package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Sets the earbuds' light (command {@value #COMMAND}): the payload is the mode byte, 0 off, 1 steady and 2 flashing.
 */
public final class LightRequest extends Request {
    public static final byte COMMAND = 45;

    public LightRequest(byte lightMode) {
        super(COMMAND, new byte[]{lightMode});
    }
}
