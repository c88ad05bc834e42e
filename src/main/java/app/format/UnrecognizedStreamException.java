package app.format;

import app.player.StreamParseException;

/** No extractor recognised the stream's format. */
public final class UnrecognizedStreamException extends StreamParseException {
    public UnrecognizedStreamException(String message) {
        super(message);
    }
}
