package app.player;

import java.io.IOException;

/** A media stream could not be parsed. */
public class StreamParseException extends IOException {
    public StreamParseException(String message) {
        super(message);
    }
}
