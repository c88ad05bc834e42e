package app.http;

import java.io.IOException;

import app.futures.FutureResultCallback;

/** One HTTP request: run it now (execute) or in the background (enqueue). */
public interface HttpCall {
    Object execute() throws IOException;

    void enqueue(FutureResultCallback callback);
}
