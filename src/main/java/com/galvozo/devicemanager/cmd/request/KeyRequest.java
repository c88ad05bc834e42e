package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Sets one key (command {@value #COMMAND}): the payload is the key slot (1 to 10, see
 * KeyPayloadHandler) and the function code for it. The earbud answers with (slot, supported)
 * pairs.
 */
public final class KeyRequest extends Request {

    public static final byte COMMAND = 47;

    public KeyRequest(byte keyType, byte keyFunction) {
        super(COMMAND, new byte[]{keyType, keyFunction});
    }

    public byte getKeyType() {
        return payload[0];
    }

    public byte getKeyFunction() {
        return payload[1];
    }
}
