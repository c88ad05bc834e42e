/*
 * Real-time transcription session behind the TranscriptionSession interface. startSession checks
 * the recording guard, keeps its arguments for resume, and queues a start task on a single-thread
 * executor. stop queues a RecordTimerTask teardown on that same executor, so starts and stops run
 * in call order. A scheduled timer ticks once per second to add to elapsedMillis; pause halts it
 * and resume restarts it. Results from RtAsrListener reach the listener through notifyData.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.data.RTASRData;

import app.ai.callback.Logger;
import app.dispatch.ActionTask;
import app.viewmodel2.NumberObserver;
import egl.LanguagePickCallback;
import media2.AudioRecorder;
import views.ViewFinder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RtAsrModel implements TranscriptionSession {
    public RTASR rtasr;
    public ResultConsumer listener;
    public FileOutputStream pcmStream;
    public long elapsedMillis;
    public long lastTime;
    /**
     * The latest non-end result, which RtAsrListener sends again with state 3 when the end status
     * arrives.
     */
    public RTASRData lastData;
    /**
     * Arguments of the last startSession, kept so resume can start a new session with the same
     * settings once recording has ended.
     */
    public String sourceText;
    public String extraInfo;
    public boolean isTranslate;
    public String roleTag;

    public final TranslateModel translator = new TranslateModel(1);
    /**
     * True from startSession until teardown, an end result or an error. It blocks a second start
     * while a session runs.
     */
    public volatile boolean recording;
    public volatile boolean stopped;

    public ScheduledExecutorService timer;
    public final AudioRecorder counter = new AudioRecorder();

    public ResultConsumer viewCallback;
    public ResultConsumer secondaryListener;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void release() {
        // stop only queues the teardown. The executor shutdown that follows still runs tasks
        // already submitted, and clearing listener makes notifyData drop any later results.
        stop();
        if (timer != null && !timer.isShutdown()) {
            timer.shutdown();
        }
        executor.shutdown();
        listener = null;
        com.bumptech.glide.c_2.H0(ViewFinder.context);
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void pause() {
        // Pause only halts the tick. The recognizer and the recording flag are left alone, so
        // isRecording stays true while paused.
        stopped = true;
        if (timer != null && !timer.isShutdown()) {
            timer.shutdown();
        }
    }

    @Override
    public void setResultListener(ResultConsumer resultConsumer) {
        listener = resultConsumer;
    }

    @Override
    public void stop() {
        executor.execute(new RecordTimerTask(this, 0));
    }

    @Override
    public boolean isReady() {
        // Reports the recorder feed flag, not the session's recording flag.
        return counter.recording;
    }

    @Override
    public void setTranslator(LanguagePickCallback pickCallback) {
        executor.execute(new ActionTask(this, 4, pickCallback));
    }

    @Override
    public long getElapsedTime() {
        return elapsedMillis;
    }

    @Override
    public boolean isPaused() {
        return stopped;
    }

    @Override
    public void setStateListener(NumberObserver numberObserver) {
        viewCallback = numberObserver;
    }

    @Override
    public void startWithTag(String tag) {
        // The role tag is fixed, translation is off, and the given tag becomes sourceText.
        startSession("RecordViewModel", tag, false, "");
    }

    @Override
    public synchronized void startSession(String roleTag, String sourceText, boolean isTranslate, String extraInfo) {
        // The guard runs under the lock and recording is set before the start task is queued, so a
        // quick repeated call is rejected.
        if (recording) {
            return;
        }
        com.bumptech.glide.c_2.P0(ViewFinder.context);
        this.sourceText = sourceText;
        this.extraInfo = extraInfo;
        this.isTranslate = isTranslate;
        this.roleTag = roleTag;
        recording = true;
        stopped = false;
        executor.execute(new worker.StartRecordTask(this, sourceText, extraInfo, roleTag, 9));
    }

    @Override
    public void setTranslationListener(ResultConsumer translationListener) {
        secondaryListener = translationListener;
    }

    @Override
    public void resume() {
        stopped = false;
        lastTime = System.currentTimeMillis();
        // If the session is still recording, only the timer restarts. If it ended in the meantime,
        // a new session starts with the stored arguments.
        if (recording) {
            startTimer();
        } else {
            startSession(roleTag, sourceText, isTranslate, extraInfo);
        }
    }

    public void closePcmStream() {
        if (pcmStream == null) {
            return;
        }
        // pcmStream is nulled only after a successful close. After an IOException it keeps the old
        // stream, so a later call tries again.
        try {
            pcmStream.close();
            pcmStream = null;
            Logger.log("RTASRModelImplIfOversea", "closePcmOutputStream");
        } catch (IOException e) {
            Logger.log("RTASRModelImplIfOversea", "closePcmOutputStream error " + e.getMessage());
        }
    }

    /**
     * Stops feeding audio and closes the PCM cache file, so the file is complete when read.
     */
    public void stopRecording() {
        counter.recording = false;
        closePcmStream();
    }

    public static void notifyData(RtAsrModel model, RTASRData data) {
        // Null data, which comes from an end with no earlier result, is skipped, and so is a
        // missing listener.
        if (data != null) {
            Logger.log("RTASRModelImplIfOversea", "notifyRTASRData " + data);
            if (model.listener != null)
                model.listener.onSuccess2(data);
        }
    }

    public void startTimer() {
        // Replaces any running timer. The first tick runs at once, and each later tick runs one
        // second after the previous one ends.
        if (timer != null && !timer.isShutdown()) {
            timer.shutdown();
        }
        timer = Executors.newScheduledThreadPool(1);
        timer.scheduleWithFixedDelay(new RecordTimerTask(this, 1), 0, 1, TimeUnit.SECONDS);
    }
}
