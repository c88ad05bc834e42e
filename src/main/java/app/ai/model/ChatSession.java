package app.ai.model;

/**
 * What a chat or drawing screen drives: its history (init loads it, stop saves it), sending a
 * prompt (begin, refused while busy), adding rows, and where the row list and finished ids go.
 */
public interface ChatSession {
    void init();

    void stop();

    boolean isBusy();

    boolean begin(String sid, String text);

    void addMessage(int role, String sid, String text);

    /** Receives the row list on each change. */
    void setMessageCallback(ChatCallback callback);

    /** Receives the id of each finished answer (chat only). */
    void setUpdateCallback(ChatCallback callback);

    /** Receives the row list on each change (drawing). */
    void setResultCallback(AsrCallback callback);
}
