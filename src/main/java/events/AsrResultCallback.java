package events;

import app.ai.model.AsrDataListener;
import app.viewmodel2.ChatViewModel;

import com.selviro.ai.data.ASRData;

/**
 * Hands the speech recognizer's results of a chat screen to its view model: each ASRData is
 * posted to asrData, which the screen observes (kind 6: the AI chat).
 */
public final class AsrResultCallback implements AsrDataListener {
    public final int kind;
    public final ChatViewModel owner;

    public AsrResultCallback(int kind, ChatViewModel owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAsrData(ASRData data) {
        if (owner.asrData != null) {
            owner.asrData.postValue(data);
        }
    }
}
