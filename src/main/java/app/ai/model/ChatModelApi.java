/*
 * Contract for a chat model session. Callers start and stop it, look up chat items by id, observe
 * it through text observers, and ask whether a language pair is supported.
 */
package app.ai.model;

import com.selviro.ai.data.AIChatListItem;

import app.viewmodel2.TextObserver;

public interface ChatModelApi {
    void start();

    void stop();

    boolean isRunning();

    void reset();

    AIChatListItem findChatItem(String itemId);

    void addListener(TextObserver observer);

    void removeListener(TextObserver observer);

    void release();

    boolean isSupported(String language, String tranLanguage);

    void notifyStatus(int state, String itemId, String errMsg);
}
