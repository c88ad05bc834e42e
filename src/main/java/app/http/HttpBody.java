package app.http;

/**
 * The body of an HTTP response, read as text.
 */
public interface HttpBody {
    String string();
}
