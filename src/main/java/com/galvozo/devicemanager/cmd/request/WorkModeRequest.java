package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Sets the work (sound) mode (command {@value #COMMAND}): the payload is the mode byte, 1 for game mode and 0 for normal.
 */
public final class WorkModeRequest extends Request {

    public static final byte COMMAND = 42;

    public WorkModeRequest(byte mode) {
        super(COMMAND, new byte[]{mode});
    }
}
