package app.net;

/**
 * Told when the raw response of a request has arrived.
 */
public interface ResponseListener {
    void onResult(CommandType response);
}
