package http;

import java.io.IOException;

/**
 * Told how an HTTP request ended: with a response, or with a network failure before one.
 */
public interface ResponseCallback {
    void onResponse(CommandType response);

    void onIoFailure(IOException error);
}
