package com.galvozo.devicemanager.cmd;

import java.util.Arrays;

/**
 * A command sent to the earbud: its command byte and payload. The answer is awaited for
 * {@link #getTimeout()} milliseconds before the request's callback gets onTimeout.
 */
public class Request {

    public static final int DEFAULT_TIMEOUT = 3000;

    public final byte command;
    public byte[] payload;
    public int timeout = DEFAULT_TIMEOUT;

    public Request(byte command, byte[] payload) {
        this.command = command;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public byte getCommand() {
        return command;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{command=" + command + ", payload=" + Arrays.toString(payload) + '}';
    }
}
