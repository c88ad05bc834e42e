/*
 * Runs on RtasrSession's executor to open the real-time transcription client. It builds an RTASR
 * with a key chosen by the configured key type and registers an RtasrEventHandler carrying the
 * same languages and tag. It then sets the language, transcription type and VAD options, and adds
 * translation settings only when translate is true. On a 0 return from start, it attaches the
 * recorder's callback, stamps lastTimestamp, starts the timer and begins recording; otherwise it
 * clears running.
 */
package app.ai.model;

import app.ai.callback.Logger;
import app.callback2.TaskCallback;
import app.speech.SettingsHolder;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import logging.LogUtils;

public final class RtasrStartTask implements Runnable {
	public final RtasrSession session;
	public final String language;
	public final String targetLanguage;
	public final String tag;
	public final boolean translate;

	public RtasrStartTask(RtasrSession session, String language, String targetLanguage, String tag, boolean translate) {
		this.session = session;
		this.language = language;
		this.targetLanguage = targetLanguage;
		this.tag = tag;
		this.translate = translate;
	}
    
    @Override
    public void run() {
	    RtasrSession rtasr = session;
		
		String iflyRtasrKey = com.selviro.ai.constant.Key.getIflyRtasrKey(SettingsHolder.settings.keyType);
        rtasr.rtasrClient = new RTASR(iflyRtasrKey);		
        // A new handler is made per start, so callbacks carry this run's languages and tag.
        rtasr.rtasrClient.registerCallbacks(new RtasrEventHandler(rtasr, language, targetLanguage, tag));        
                
		rtasr.rtasrClient.lang(language);
		rtasr.rtasrClient.transType("normal"); 
		rtasr.rtasrClient.vadMdn(2);         
		
        if(translate) {
			rtasr.rtasrClient.transStrategy(2);          
            rtasr.rtasrClient.targetLang(targetLanguage);            
        }
		Logger.info("RTASRModelImplIf", "lang = " + language + " tranLanguage = " + targetLanguage);
		int ret = rtasr.rtasrClient.start(tag);		
        LogUtils.logValue("mRTASR.start ret:", ret, "RTASRModelImplIf");
		if (ret == 0) {
			rtasr.taskQueue.callback = new TaskCallback(11, rtasr);
			// Stamped before startTimer, whose first tick runs at once, so that tick adds about 0
			// ms.
			rtasr.lastTimestamp = System.currentTimeMillis();
			rtasr.startTimer();
			rtasr.taskQueue.startRecording();
		} else {
			// Clearing running lets a later startSession or resume try again.
			rtasr.running = false;            
		}
	}
}
