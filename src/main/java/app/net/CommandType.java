package app.net;

import okhttp3.Response;

/**
 * A raw HTTP response as it came from the network, before it is parsed.
 */
public final class CommandType {
    public final Response raw;

    public CommandType(Response raw) {
        this.raw = raw;
    }
}
