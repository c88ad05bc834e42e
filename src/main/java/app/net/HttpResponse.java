package app.net;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The answer of a one-off HTTP request: its status and its body (read once with body.string()).
 */
public final class HttpResponse {
    public final int code;
    public final ResponseBody body;

    public HttpResponse(Response response) {
        this.code = response.code();
        this.body = response.body();
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** The body read as text (once); a body that cannot be read throws UncheckedIOException. */
    public String bodyString() {
        try {
            return body == null ? "" : body.string();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Releases the body (and with it the connection). */
    public void close() {
        if (body != null) {
            body.close();
        }
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + "}";
    }
}
