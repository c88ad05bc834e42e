package app.api;

import net.ResponseCallback;

/**
 * One HTTP call that is sent once: enqueue hands the outcome to the callback, cancel stops it.
 */
public interface ApiCall {
    void enqueue(ResponseCallback callback);

    void cancel();
}
