package jsonreader;

import java.io.IOException;

/**
 * JSON that cannot be read as expected.
 */
public class JsonFormatException extends IOException {
    public JsonFormatException(String message) {
        super(message);
    }

    public JsonFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
