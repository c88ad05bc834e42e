package app.viewmodel2;

import app.ai.model.AsrCallback;
import app.ai.model.AsrDataListener;

import com.selviro.ai.data.ASRData;

/**
 * The drawing screen's sessions into its view model: kind 0 the draw session's message list
 * (posted to messageData), kind 1 the speech recognizer's results (posted to asrData).
 */
public final class DrawSessionCallback implements AsrCallback, AsrDataListener {
    public final AsrViewModel owner;
    public final int kind;

    public DrawSessionCallback(AsrViewModel owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onResult(Object value) {
        owner.messageData.postValue(value);
    }

    @Override
    public void onAsrData(ASRData data) {
        owner.asrData.postValue(data);
    }
}
