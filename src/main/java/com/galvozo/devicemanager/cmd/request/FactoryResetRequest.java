package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Puts the earbuds back to their factory settings (command {@value #COMMAND}); no payload. The
 * number follows the request commands 39 to 49 of this package.
 */
public final class FactoryResetRequest extends Request {

    public static final byte COMMAND = 50;

    public FactoryResetRequest() {
        super(COMMAND, new byte[0]);
    }
}
