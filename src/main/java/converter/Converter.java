package converter;

import java.io.IOException;

/**
 * Turns a raw value (an HTTP response body) into the object it encodes.
 */
public interface Converter {

    Object convert(Object raw) throws IOException;
}
