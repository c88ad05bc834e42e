package app.datasource;

import java.io.IOException;

/** Reading a media source failed. */
public class SourceReadException extends IOException {
    public SourceReadException(String message) {
        super(message);
    }
}
