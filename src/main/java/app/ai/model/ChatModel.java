/*
 * Contract for a chat backend that sends messages per id, updates their status, keeps history and
 * reports whether it is busy.
 */
package app.ai.model;


public interface ChatModel {

    void release();

    boolean sendMessage(final String uuid, final String text);

    void updateMessage(int status, String uuid, String content);

    void saveHistory();

    void loadHistory();

    boolean isBusy();

    void clearHistory();

    void setListener(AsrCallback listener);
}
