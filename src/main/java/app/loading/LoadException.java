package app.loading;

import java.io.IOException;

/** Loading a media stream failed. */
public class LoadException extends IOException {
    public LoadException(String message) {
        super(message);
    }
}
