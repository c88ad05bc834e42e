package com.galvozo.devicemanager.cmd;

/**
 * A message the device sends on its own (command type 3): its command and the reassembled payload.
 */
public final class Notification {
    public final byte command;
    public final byte[] payload;

    public Notification(byte command, byte[] payload) {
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
