/*
 * Executor task that does the engine work for AsrSession. Mode 0 switches recording off, stops the
 * engine if there is one and clears running. Any other mode creates a new ASR engine, registers an
 * AsrEventRelay and starts it. Only on a 0 return code does it attach the recorder's callback and
 * begin recording.
 */
package app.ai.model;

import app.ai.callback.DispatchCallback;
import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AudioAttributes;
import logging.LogUtils;

public final class AsrSessionTask implements Runnable {
	public final AsrSession session;
	public final int mode;

	public AsrSessionTask(AsrSession session, int mode) {
		this.mode = mode;
		this.session = session;
	}
    
    @Override
    public void run() {
		final int i = mode;
        switch (i) {
        case 0:
			AsrSession asr = session;
			asr.taskQueue.recording = false;
			// The engine is null if no start task has run yet, so a stop before any start only
			// resets the flags.
			if (asr.engine != null) asr.engine.stop(true);			
			
			asr.running = false;
			break;
        default:
            asr = session;
			asr.running = true;

			asr.engine = new ASR("mq_cbm", "iat", "mandarin");
			asr.engine.registerCallbacks(new AsrEventRelay(asr));

			AudioAttributes attributes = new AudioAttributes();
			int errorCode = asr.engine.start(attributes, "ASRModelImplIf");

			LogUtils.logValue("asr.arun ret:", errorCode, "ASRModelImplIf");
			// On a non-zero code the recorder is never started, and running is reset so that
			// start() can be tried again.
			if (errorCode == 0) {
				asr.taskQueue.callback = new DispatchCallback(18, asr);
				asr.taskQueue.startRecording();
			} else {
				asr.running = false;
			}
	        break;
        }
	}
}
