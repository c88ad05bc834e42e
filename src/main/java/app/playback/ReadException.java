package app.playback;

import java.io.IOException;

/** Reading from a media source failed. */
public class ReadException extends IOException {
    public ReadException(String message) {
        super(message);
    }
}
