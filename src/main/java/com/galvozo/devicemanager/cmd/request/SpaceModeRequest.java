package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Sets the spatial sound (command {@value #COMMAND}): the payload is the mode byte, 0 normal and 1 spatial.
 */
public final class SpaceModeRequest extends Request {
    public static final byte COMMAND = 43;

    public SpaceModeRequest(byte spaceMode) {
        super(COMMAND, new byte[]{spaceMode});
    }
}
