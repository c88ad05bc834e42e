package app.viewmodel2;

import java.util.List;

import app.ai.model.ChatCallback;

/**
 * kind 0 expects a List and any other kind expects a String. A mismatched value throws
 * ClassCastException.
 */
public final class TextObserver implements ChatCallback {
    public final int kind;
    public final ChatViewModel owner;

    public TextObserver(ChatViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResult(Object value) {
        int i = this.kind;
        ChatViewModel viewmodel = this.owner;
        switch (i) {
            case 0:
                List list = (List)value;
                viewmodel.messageData.postValue(list);
                return;
            default:
                String text = (String)value;
                viewmodel.updateData.postValue(text);
        }
    }

    /**
     * The chat list changed; it goes to the message holder, as kind 0 does.
     */
    public final void onChatListUpdated(List list) {
        this.owner.messageData.postValue(list);
    }

    /**
     * The answer with this id is complete; the id goes to the update holder, as kind 1 does.
     */
    public final void onChatFinished(String sid) {
        this.owner.updateData.postValue(sid);
    }
}
