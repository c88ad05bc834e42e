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
                viewmodel.textData.i(list);
                return;
            default:
                String text = (String)value;
                viewmodel.asrData.i(text);
        }
    }
}
