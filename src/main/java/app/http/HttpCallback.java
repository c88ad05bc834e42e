package app.http;

import app.net.HttpResponse;

import java.io.IOException;

/**
 * Outcome of one plain HTTP request: the response (successful or not) or the I/O failure.
 */
public interface HttpCallback {
    void onResponse(HttpResponse response);

    void onFailure(IOException exception);
}
