/*
 * Implements TranscriptionSession for real-time transcription with optional translation.
 * startSession records the request, sets running and queues an RtasrStartTask on the single-thread
 * executor. stop and the save step also go through that executor, so they run after a pending
 * start. A separate scheduled executor ticks once a second, adds wall-clock time to elapsedMillis
 * and reports it to the state listener. pause shuts that timer down; resume rebuilds it, or starts
 * the session again if it is no longer running. Results reach resultListener through dispatchData.
 */
package app.ai.model;

import app.ai.callback.Logger;
import app.dispatch.ActionTask;
import app.viewmodel2.NumberObserver;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.data.RTASRData;
import egl.LanguagePickCallback;
import media2.AudioRecorder;
import views.ViewFinder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RtasrSession implements TranscriptionSession {
    public final TranslateModel translator;
    public final ExecutorService executor;

    public String targetLanguage;
    public String tag;
    /**
     * Accumulated milliseconds; each tick adds now minus lastTimestamp, and the stop task resets
     * it to 0.
     */
    public long elapsedMillis;
    /**
     * Must be set just before the timer restarts. resume and the start task both do this, so
     * paused time is not counted: after a 30 s pause, the first tick after resume adds about 0 ms,
     * not 30000.
     */
    public long lastTimestamp;    
    public ScheduledExecutorService timerExecutor;
    public final AudioRecorder taskQueue;     
    /**
     * Null means there is nothing to close; closePcmStream nulls it after a successful close.
     */
    public FileOutputStream pcmStream;    
    public RTASR rtasrClient;

    public String language;
    public ResultConsumer resultListener;
    public ResultConsumer translationListener;
    public ResultConsumer stateListener;
    /**
     * Kept with language, targetLanguage and tag so that resume can restart with the same
     * settings.
     */
    public boolean translate;    
    /**
     * Set in startSession before the start task runs, so a second start is ignored; the start task
     * clears it if the client fails to start.
     */
    public volatile boolean running;    

    public RtasrSession() {
        translator = new TranslateModel(0);   
		taskQueue = new AudioRecorder();	
		executor = Executors.newSingleThreadExecutor();		
    }
	
	public static void dispatchData(RtasrSession session, RTASRData data) {
		Logger.debug("RTASRModelImplIf", "notifyRTASRData " + data);
        if (session.resultListener != null) session.resultListener.onSuccess2(data);
    }
	
	@Override
	public void release() {
		// stop() only queues the stop task. The executor is shut down right after, but shutdown
		// still lets already-queued tasks run.
		stop();
		
		if (timerExecutor != null && !timerExecutor.isShutdown()) timerExecutor.shutdown();
		executor.shutdown();
		
		// After release, results are dropped by dispatchData.
		resultListener = null;
		com.bumptech.glide.c_2.H0(ViewFinder.context);
	}
	
	@Override
	public boolean isRecording() {	
		return running;
	}
	
	@Override
	public void pause() {	
		// The timer halts; capture keeps running, but its audio is not passed on while paused.
		paused = true;
		if (timerExecutor != null && !timerExecutor.isShutdown()) timerExecutor.shutdown();
	}

	@Override
    public void setResultListener(ResultConsumer listener) {
		resultListener = listener;
    }

	@Override
    public void stop() {
		// Queued behind any pending start task, so a stop issued right after a start ends the run
		// that start opened.
		executor.execute(new RtasrSessionTask(this, 0));
    }

	@Override
	public boolean isReady() {
		// True only while the recorder is capturing, which begins after the client has started
		// successfully.
		return taskQueue.recording;
	}

	@Override
	public void setTranslator(LanguagePickCallback translator) {
		// Runs as ActionTask mode 3 on the session executor, after any queued start or stop.
		executor.execute(new ActionTask(this, 3, translator));
	}

	@Override
	public long getElapsedTime() {
		return elapsedMillis;
	}

	public volatile boolean paused;
	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void setStateListener(app.viewmodel2.NumberObserver listener) {
		stateListener = listener;
	
	}

	@Override
	public void startWithTag(String tag) {
		// The argument becomes the source language; the tag is fixed to RecordViewModel,
		// translation is off and the target is empty.
		startSession("RecordViewModel", tag, false, "");
	}

	@Override
	public synchronized void startSession(String tag, String sourceLang, boolean enableTranslation, String targetLang) {
	    // A call while running is ignored, even if it asks for different languages.
	    if (running) return;
		com.bumptech.glide.c_2.P0(ViewFinder.context);
	
		this.language = sourceLang;
		this.targetLanguage = targetLang;
		this.translate = enableTranslation;
		this.tag = tag;	
		this.running = true;			
		paused = false;
		executor.execute(new RtasrStartTask(this, sourceLang, targetLang, tag, enableTranslation));
	}

	@Override
	public void setTranslationListener(ResultConsumer listener) {
		translationListener = listener;
	}

	@Override
	public void resume() {		
		paused = false;
		lastTimestamp = System.currentTimeMillis();
	 		    		
		// While still running, only the timer restarts; otherwise the session starts over with the
		// stored tag, languages and translate flag.
		if (running) {
			startTimer();
		} else {
			String tagi = tag;
			String language = this.language;
			String targetLanguage = this.targetLanguage;
			startSession(tagi, language, translate, targetLanguage);		
		}	    			
	}

	public void closePcmStream() {		
		// If close throws, the error is only logged and the field stays set.
		if (pcmStream == null) return;

		try {
			pcmStream.close();
			pcmStream = null;
			Logger.debug("RTASRModelImplIf", "closePcmOutputStream");
		} catch (IOException e) {
			Logger.debug("RTASRModelImplIf", "closePcmOutputStream error " + e.getMessage());
		}
	}

	/**
	 * Stops feeding audio and closes the PCM cache file, so the file is complete when read.
	 */
	public void stopRecording() {
		taskQueue.recording = false;
		closePcmStream();
	}

	public void startTimer() {	    
		// Any previous timer is shut down first so only one ticks. A fresh executor is needed
		// because a shut-down executor accepts no new tasks.
		if (timerExecutor != null && !timerExecutor.isShutdown()) timerExecutor.shutdown();
		timerExecutor = Executors.newScheduledThreadPool(1);		
	    // The first tick runs at once, then each next one 1 s after the previous tick ends.
	    timerExecutor.scheduleWithFixedDelay(new RtasrSessionTask(this, 1), 0L, 1L, TimeUnit.SECONDS);
    }
}
