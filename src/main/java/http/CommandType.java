package http;

import java.io.IOException;

/**
 * An HTTP response: status code, message and body.
 */
public final class CommandType {
    public final int code;
    public final String message;
    public final Body body;

    public CommandType(int code, String message, Body body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /** True for a 2xx status. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** A response body read once as text. */
    public static final class Body {
        private final okhttp3.ResponseBody raw;

        public Body(okhttp3.ResponseBody raw) {
            this.raw = raw;
        }

        public String string() throws IOException {
            return raw == null ? "" : raw.string();
        }
    }
}
