package worker;

import app.ai.model.RtAsrListener;
import app.ai.model.RtAsrModel;
import app.ai.model.RtasrEventHandler;
import app.ai.model.RtasrSession;
import app.ai.model.TranslateCallback;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.TranslateData;

/**
 * Completes a real-time result once its translation arrives: kind 11 for an RtasrSession (through
 * its RtasrEventHandler), kind 12 for an RtAsrModel (through its RtAsrListener). A null result
 * leaves the data untouched and sends nothing.
 */
public final class ResultSink implements TranslateCallback {
    public final Object owner;
    public final int kind;
    public final RTASRData data;

    public ResultSink(Object owner, int kind, RTASRData data) {
        this.owner = owner;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void onSuccess2(Object result) {
        TranslateData translate = (TranslateData) result;
        if (translate == null) {
            return;
        }
        // The same object already sent without a translation is updated in place and sent again.
        // Data state 0 and translation state 2 mark the updated version.
        data.setDataState(0);
        data.setTranState(2);
        data.setTransData(translate.getOutText());
        switch (kind) {
            case 11:
                RtasrSession.dispatchData(((RtasrEventHandler) owner).session, data);
                break;
            default:
                RtAsrModel.notifyData(((RtAsrListener) owner).owner, data);
                break;
        }
    }
}
