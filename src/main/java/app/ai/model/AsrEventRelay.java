/*
 * Receives recognition callbacks for an AsrSession; AsrSessionTask registers this class on each
 * engine it creates. Each result is logged, turned into ASRData (status plus best-match text) and
 * passed to the session's dispatchResult. A result with status 2 ends the run, and so does any
 * error: running is cleared and a stop task is queued. Begin and end of speech do nothing.
 */
package app.ai.model;

import app.ai.callback.Logger;
import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.selviro.ai.data.ASRData;

public final class AsrEventRelay implements AsrCallbacks {
	public final AsrSession session;

	public AsrEventRelay(AsrSession session) {
		this.session = session;
	}

	@Override
	public void onBeginOfSpeech() {}

	@Override
	public void onEndOfSpeech() {}

	@Override
	public void onError(ASR.ASRError asrError, Object tag) {
		Logger.debug("ASRModelImplIf", "ASR.ASRError error " + asrError.getCode());
		// Clearing the flag here, not only in the stop task, lets a new start() be accepted right
		// away.
		this.session.running = false;
		session.stop();
	}

	@Override
	public void onResult(ASR.ASRResult asrResult, Object tag) {
		Logger.debug("ASRModelImplIf", "onASRResult begin = " + asrResult.getBegin());
		Logger.debug("ASRModelImplIf", "onASRResult end = " + asrResult.getEnd());
		Logger.debug("ASRModelImplIf", "onASRResult status = " + asrResult.getStatus());
		Logger.debug("ASRModelImplIf", "onASRResult bestMatchText = " + asrResult.getBestMatchText());
		Logger.debug("ASRModelImplIf", "onASRResult tag = " + tag);
        
		final ASRData asrData = new ASRData(asrResult.getStatus(), asrResult.getBestMatchText());
		session.dispatchResult(asrData);
		
		// The check runs after dispatching, so the listener sees the last result before the
		// session stops.
		if (asrResult.getStatus() == 2) {			
			this.session.running = false;
			this.session.stop();
		}
	}
}
