package session;

import app.ai.model.AsrCallback;
import app.ai.model.ChatCallback;
import app.ai.model.ChatModelApi;
import app.ai.model.ChatSession;
import app.viewmodel2.TextObserver;

/**
 * The chat screen's session over a chat model (Spark or GPT): rows and finished answers go to the
 * TextObservers set here.
 */
public final class TextChatSession implements ChatSession {
    public final ChatModelApi model;

    public TextChatSession(ChatModelApi model) {
        this.model = model;
    }

    /** The model's stop() reads the saved history. */
    @Override
    public void init() {
        model.stop();
    }

    /** The model's start() saves the history. */
    @Override
    public void stop() {
        model.start();
    }

    @Override
    public boolean isBusy() {
        return model.isRunning();
    }

    @Override
    public boolean begin(String sid, String text) {
        return model.isSupported(sid, text);
    }

    @Override
    public void addMessage(int role, String sid, String text) {
        model.notifyStatus(role, sid, text);
    }

    @Override
    public void setMessageCallback(ChatCallback callback) {
        model.addListener((TextObserver) callback);
    }

    /** The model's removeListener sets the listener of finished answers. */
    @Override
    public void setUpdateCallback(ChatCallback callback) {
        model.removeListener((TextObserver) callback);
    }

    @Override
    public void setResultCallback(AsrCallback callback) {
        throw new UnsupportedOperationException("a chat session reports through setMessageCallback");
    }
}
