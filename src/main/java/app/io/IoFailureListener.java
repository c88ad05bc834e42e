package app.io;

import java.io.IOException;

/**
 * Told when a request fails on the network before any response.
 */
public interface IoFailureListener {
    void onIoFailure(IOException exception);
}
