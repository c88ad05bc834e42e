package com.galvozo.devicemanager.cmd;

/**
 * A complete answer from the device (command type 2): its command and the reassembled payload.
 */
public final class Response {
    public final byte command;
    public final byte[] payload;

    public Response(byte command, byte[] payload) {
        this.command = command;
        this.payload = payload;
    }

    public final byte getCommand() {
        return command;
    }

    public final byte[] getPayload() {
        return payload;
    }
}
