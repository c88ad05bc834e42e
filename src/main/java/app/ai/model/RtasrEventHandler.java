/*
 * Handles real-time transcription callbacks for one RtasrSession run and carries the language pair
 * and tag that run was started with. Every result is logged, packed into RTASRData with its source
 * and translation states and texts, and dispatched to the session's result listener. An error only
 * clears running. When exactly one side of the pair is cn_cantonese and the other is not cn, a
 * final (state 2) segment is also sent through the session's TranslateModel, whose answer goes to
 * a ResultSink.
 */
package app.ai.model;

import app.ai.callback.Logger;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.data.RTASRData;
import worker.ResultSink;
import text.StringUtils;

public final class RtasrEventHandler implements RTASRCallbacks {
	public final RtasrSession session;
	public final String language;
	public final String targetLanguage;
	public final String tag;

	public RtasrEventHandler(RtasrSession session, String language, String targetLanguage, String tag) {
		this.session = session;
		this.language = language;
		this.targetLanguage = targetLanguage;
		this.tag = tag;
	}

	@Override
	public void onBeginOfSpeech() {}

	@Override
	public void onEndOfSpeech() {}

	@Override
	public void onError(RTASR.RtAsrError rtAsrError, Object tag) {
		Logger.debug("RTASRModelImplIf", "errorcode:" + rtAsrError.getCode());
		// tag is cast to String, so a non-String tag throws ClassCastException here.
		Logger.debug("RTASRModelImplIf", "errortag:" + (String)tag);
		// The client and the recorder are not stopped here; only the running flag changes.
		this.session.running = false;        
	}

	@Override
	public void onResult(RTASR.RtAsrResult rtAsrResult, Object tag) {
		String sid = rtAsrResult.getSid();
		Logger.debug("RTASRModelImplIf", "-----------------------------------");
		Logger.debug("RTASRModelImplIf", "data:" + rtAsrResult.getData());
		Logger.debug("RTASRModelImplIf", "RawResult:" + rtAsrResult.getRawResult());
		Logger.debug("RTASRModelImplIf", "data status:" + rtAsrResult.getStatus());
		Logger.debug("RTASRModelImplIf", "src:" + rtAsrResult.getTransResult().getSrc());
		Logger.debug("RTASRModelImplIf", "dst:" + rtAsrResult.getTransResult().getDst());
		Logger.debug("RTASRModelImplIf", "transstatus:" + rtAsrResult.getTransResult().getStatus());
		Logger.debug("RTASRModelImplIf", "sid:" + sid);
		Logger.debug("RTASRModelImplIf", "tag:" + tag);
		Logger.debug("RTASRModelImplIf", "-----------------------------------");        
        
		int dataState = rtAsrResult.getStatus();
		int tranState = rtAsrResult.getTransResult().getStatus();
		RTASRData rtasrData = new RTASRData((String)tag, sid, dataState, this.language, rtAsrResult.getData(), tranState, this.targetLanguage, rtAsrResult.getTransResult().getDst());
		// Dispatch happens for every result, before any translation decision below.
		RtasrSession.dispatchData(this.session, rtasrData);
		
		// cn paired with cn_cantonese, in either order, gets no extra translation.
		if ((("cn".equals(this.language)) && ("cn_cantonese".equals(this.targetLanguage))) ||
		(("cn".equals(this.targetLanguage)) && ("cn_cantonese".equals(this.language)))) {			
			return;
		}
		
		// Pairs without cn_cantonese also stop here: cn to en returns, while cn_cantonese to en
		// goes on.
		if (!("cn_cantonese".equals(this.language)) && !("cn_cantonese".equals(this.targetLanguage))) {			
			return;
		}
		
		// Only data state 2 is translated; results in other states were already dispatched above
		// and need nothing more.
		if (rtasrData.getDataState() == 2) {
			String str = StringUtils.normalize(rtasrData.getData());
			// Text that is blank after normalizing is not sent for translation.
			if (StringUtils.isBlank(str)) {
				return;
			}
			
			session.translator.translateByLanguageName(this.tag, this.language, this.targetLanguage, str, new ResultSink(this, 11, rtasrData));
		}
    }
}
