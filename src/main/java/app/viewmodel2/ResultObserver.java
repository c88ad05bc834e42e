/*
 * Relays results from the drawing screen's models into AsrViewModel's live data: kind 0 posts chat
 * lists to messageData, and any other kind posts recognition data to asrData. Posting uses
 * postValue, so results may come from worker threads. Both holders must already exist, or the post
 * throws a NullPointerException.
 */
package app.viewmodel2;

import com.selviro.ai.data.ASRData;

import java.util.List;

import app.ai.model.AsrCallback;
import app.ai.model.AsrDataListener;

public final class ResultObserver implements AsrCallback, AsrDataListener {
    public final int kind;
    public final AsrViewModel owner;

    public ResultObserver(AsrViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResult(Object value) {
        int i = this.kind;
        AsrViewModel vm = this.owner;
        switch (i) {
            case 0:
                List list = (List)value;
                vm.messageData.postValue(list);
                return;
            default:
                ASRData data = (ASRData)value;
                vm.asrData.postValue(data);
        }
    }

    /** A recognition result of the drawing screen's AsrSession: posted as kind 1 does. */
    @Override
    public final void onAsrData(ASRData data) {
        this.owner.asrData.postValue(data);
    }
}
