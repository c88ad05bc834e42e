package app.ai.model;

/**
 * Receives what a chat backend reports: the chat list or the id of a finished answer.
 */
public interface ChatCallback {
    void onResult(Object value);
}
