package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Renames the earbuds (command {@value #COMMAND}): the payload is the new Bluetooth name in UTF-8.
 */
public final class BluetoothNameRequest extends Request {

    public static final byte COMMAND = 40;

    public BluetoothNameRequest(String name) {
        super(COMMAND, name == null ? new byte[0] : name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
