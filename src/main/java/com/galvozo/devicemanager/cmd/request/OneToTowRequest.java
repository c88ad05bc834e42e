package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.cmd.Request;

/**
 * Opens the earbuds to a second phone (one-to-two connection, command {@value #COMMAND}); no
 * payload. The number follows the request commands 39 to 48 of this package.
 */
public final class OneToTowRequest extends Request {

    public static final byte COMMAND = 49;

    public OneToTowRequest() {
        super(COMMAND, new byte[0]);
    }
}
