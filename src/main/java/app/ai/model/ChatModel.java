package app.ai.model;

import app.viewmodel2.ResultObserver;

/**
 * GptChatModel and SparkChatModel implement ChatModelApi, not this interface.
 */
public interface ChatModel {

    void release();

    boolean sendMessage(final String uuid, final String text);

    void updateMessage(int status, String uuid, String content);

    void saveHistory();

    void loadHistory();

    boolean isBusy();

    void clearHistory();

    void setListener(ResultObserver listener);
}
