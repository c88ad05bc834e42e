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
 * sends nothing.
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
        // The translation goes out as its own result of the same sentence: data state 0 and
        // translation state 2. The result already sent stays as it was, because the oversea model
        // sends it again to mark the end, and a translation in it would be shown twice.
        RTASRData translated = new RTASRData(data.getTag(), data.getSid(), 0, data.getSrcLang(), data.getData(), 2,
                data.getTransLang(), translate.getOutText());
        switch (kind) {
            case 11:
                RtasrSession.dispatchData(((RtasrEventHandler) owner).session, translated);
                break;
            default:
                RtAsrModel.notifyData(((RtAsrListener) owner).owner, translated);
                break;
        }
    }
}
