package worker;

import app.ai.callback.DispatchCallback;
import app.ai.callback.Logger;
import app.ai.model.RtAsrListener;
import app.ai.model.RtAsrModel;
import app.speech.SettingsHolder;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import logging.LogUtils;

/**
 * Runs on the RtAsrModel executor and builds a new real-time client for every start. kind 9 is the
 * start of an RtAsrModel session.
 */
public final class StartRecordTask implements Runnable {
    public final RtAsrModel model;
    public final String language;
    public final String targetLanguage;
    public final String tag;
    public final int kind;

    public StartRecordTask(RtAsrModel model, String language, String targetLanguage, String tag, int kind) {
        this.model = model;
        this.language = language;
        this.targetLanguage = targetLanguage;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public void run() {
        RtAsrModel m = model;
        m.rtasr = new RTASR(com.selviro.ai.constant.Key.getIflyRtasrKey(SettingsHolder.settings.keyType));
        m.rtasr.registerCallbacks(new RtAsrListener(m, language, targetLanguage, tag));
        m.rtasr.lang(language);
        m.rtasr.transType("normal");
        m.rtasr.vadMdn(2);
        // No translation options: the oversea engine only transcribes, and RtAsrListener has each
        // finished sentence translated (ITS), so the engine's own translation would come twice.
        Logger.info("RTASRModelImplIfOversea", "lang = " + language + " tranLanguage = " + targetLanguage);
        int ret = m.rtasr.start(tag);
        LogUtils.logValue("mRTASR.start ret:", ret, "RTASRModelImplIfOversea");
        // On success the audio callback is in place before recording starts; lastTime is set
        // before the first tick, which fires at once.
        if (ret == 0) {
            m.counter.callback = new DispatchCallback(20, m);
            m.lastTime = System.currentTimeMillis();
            m.startTimer();
            m.counter.startRecording();
        } else {
            // Clearing recording lets a later startSession or resume try again.
            m.recording = false;
        }
    }
}
