package app.api;

/**
 * Reads one value (a response body) into the type an API method declares.
 */
public interface ResponseConverter {
    Object convert(Object value);
}
