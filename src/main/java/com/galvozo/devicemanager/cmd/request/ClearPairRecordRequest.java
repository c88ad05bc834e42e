package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Makes the earbuds forget their paired phones (command {@value #COMMAND}); no payload.
 */
public final class ClearPairRecordRequest extends Request {

    public static final byte COMMAND = 41;

    public ClearPairRecordRequest() {
        super(COMMAND, new byte[0]);
    }
}
