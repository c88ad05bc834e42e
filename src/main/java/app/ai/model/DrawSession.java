/*
 * Adapts a ChatModel to ChatSession for the drawing screen: each call forwards to the model, and
 * the row list reaches the screen only through the AsrCallback passed to setResultCallback.
 */
package app.ai.model;

/**
 * The drawing screen's session over a drawing model (Spark or GPT): the row list goes to the
 * AsrCallback set with setResultCallback.
 */
public final class DrawSession implements ChatSession {
    public final ChatModel model;

    public DrawSession(ChatModel model) {
        this.model = model;
    }

    @Override
    public void init() {
        // init loads the history and stop saves it, so a screen calls init before sending and stop
        // when it leaves.
        model.loadHistory();
    }

    @Override
    public void stop() {
        model.saveHistory();
    }

    @Override
    public boolean isBusy() {
        return model.isBusy();
    }

    @Override
    public boolean begin(String sid, String text) {
        return model.sendMessage(sid, text);
    }

    @Override
    public void addMessage(int role, String sid, String text) {
        model.updateMessage(role, sid, text);
    }

    @Override
    public void setMessageCallback(ChatCallback callback) {
        // Both chat-only callback setters throw, so code that handles any ChatSession must not
        // call them on a drawing session.
        throw new UnsupportedOperationException("a drawing session reports through setResultCallback");
    }

    @Override
    public void setUpdateCallback(ChatCallback callback) {
        throw new UnsupportedOperationException("a drawing session has no finished answers");
    }

    @Override
    public void setResultCallback(AsrCallback callback) {
        model.setListener(callback);
    }
}
