package app.http;

import okhttp3.OkHttpClient;

/**
 * The HTTP client that one-off requests run on.
 */
public final class ResponseHandler {
    public final OkHttpClient client = new OkHttpClient();
}
