/*
 * Receives real-time recognition results for one RtAsrModel session, wraps each in RTASRData, and
 * publishes it through the model. The model's lastData holds the latest non-end result so the end
 * status can send it again. Results whose data state is 2 are normalized and passed to the model's
 * translator together with a ResultSink that carries the data. An error only clears the model's
 * recording flag.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.data.RTASRData;

import app.ai.callback.Logger;
import text.StringUtils;

public final class RtAsrListener implements RTASRCallbacks {
    public final RtAsrModel owner;
    public final String sid;
    public final String language;
    public final String tranLanguage;

    public RtAsrListener(RtAsrModel owner, String sid, String language, String tranLanguage) {
        this.owner = owner;
        this.sid = sid;
        this.language = language;
        this.tranLanguage = tranLanguage;
    }

    @Override
    public void onResult(RTASR.RtAsrResult result, Object tag) {
        String resultId = result.getSid();
        Logger.log("RTASRModelImplIfOversea", "-----------------------------------");
        Logger.log("RTASRModelImplIfOversea", "data:" + result.getData());
        Logger.log("RTASRModelImplIfOversea", "RawResult:" + result.getRawResult());
        Logger.log("RTASRModelImplIfOversea", "data status:" + result.getStatus());
        Logger.log("RTASRModelImplIfOversea", "src:" + result.getTransResult().getSrc());
        Logger.log("RTASRModelImplIfOversea", "dst:" + result.getTransResult().getDst());
        Logger.log("RTASRModelImplIfOversea", "transstatus:" + result.getTransResult().getStatus());
        Logger.log("RTASRModelImplIfOversea", "sid:" + resultId);
        Logger.log("RTASRModelImplIfOversea", "tag:" + tag);
        Logger.log("RTASRModelImplIfOversea", "-----------------------------------");
        int status = result.getStatus();
        int transStatus = result.getTransResult().getStatus();
        // The callback tag is cast to String, so a recognizer started with any other tag type
        // throws ClassCastException here.
        RTASRData data = new RTASRData((String) tag, resultId, status, sid, result.getData(), transStatus, language, result.getTransResult().getDst());
        // Status 3 marks the end. Instead of the new data, the last non-end result is sent again
        // with state 3; with no earlier result in this session (nothing was said) lastData is null
        // and nothing is sent.
        if (status != 3) {
            owner.lastData = data;
            RtAsrModel.notifyData(owner, data);
        } else {
            if (owner.lastData != null) owner.lastData.setDataState(3);
            RtAsrModel.notifyData(owner, owner.lastData);
            owner.lastData = null;
            Logger.print("RTASRModelImplIfOversea", "isEnd");
            owner.recording = false;
        }
        // This checks the new data, not lastData, so the decision to translate rests on this
        // callback's own state.
        if (data.getDataState() == 2) {
            String normalizeText = StringUtils.normalize(data.getData());
            // Text that is blank after normalization is not sent for translation.
            if (StringUtils.isBlank(normalizeText)) {
                return;
            }
            // ResultSink is given this listener, code 12 and the same data object.
            owner.translator.translateByLanguageName(tranLanguage, sid, language, normalizeText, new worker.ResultSink(this, 12, data));
        }
    }

    @Override
    public void onError(RTASR.RtAsrError rtAsrError, Object tag) {
        int code = rtAsrError.getCode();
        Logger.log("RTASRModelImplIfOversea", "errorcode:" + code);
        Logger.log("RTASRModelImplIfOversea", "errortag:" + ((String) tag));
        // Clearing recording lets a later startSession pass its guard.
        owner.recording = false;
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }
}
