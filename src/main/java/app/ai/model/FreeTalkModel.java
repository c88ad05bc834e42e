/*
 * Holds the state of one free-talk recognition session and routes results to its listeners.
 * startListening stores the language settings, marks the session started, zeroes the transcription
 * index and queues a record task on the single-thread executor. The ASR listeners call back into
 * notifyRtAsrData, startListening and handleAsrError. Stopping goes through a stop task queued on
 * that same executor, while a separate scheduled executor runs a periodic task until it is shut
 * down. The constructor's type picks the translator mode, the stop task class and the record task
 * code.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.asr.ASR;
import com.selviro.ai.data.RTASRData;

import app.ai.callback.Logger;
import media2.AudioRecorder;
import model.ResultListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FreeTalkModel {
    public ResultListener dataListener;
    public ResultListener resultListener;
    public ResultListener stateListener;

    public ASR asr;
    /**
     * Set under the lock when a run starts, and cleared from recognizer callbacks and executor
     * tasks on other threads, so it is volatile.
     */
    public volatile boolean started;

    /**
     * These settings are stored at each start and read back by the ASR listeners to restart
     * listening after a run ends.
     */
    public String language;
    public String tranLanguage;
    public boolean speakerFlag;
    public String firstLang;

    public final AudioRecorder counter;

    public final ExecutorService executor;
    public final TranslateModel translator;
    /**
     * Count of transcriptions in the current run already handled. It is zeroed at each start and
     * advanced by the ASR listeners.
     */
    public int transcriptionIndex;

    public ScheduledExecutorService scheduler;

    public final int type;

    public FreeTalkModel(int type) {
        this.type = type;
        // Type 1 builds the translator in mode 1 and any other type in mode 0. The recorder and
        // executor are the same either way.
        if (type != 1) {
            translator = new TranslateModel(0);
            counter = new AudioRecorder();

            executor = Executors.newSingleThreadExecutor();
        } else {
            translator = new TranslateModel(1);
            counter = new AudioRecorder();

            executor = Executors.newSingleThreadExecutor();

        }
    }

    private synchronized void startRecognizer(String firstLang, String language, boolean speakerFlag, String tranLanguage) {
        // While a run is started this returns at once, so a repeated call queues no second record
        // task; a restart requires started to be cleared first.
        if (started) {
            return;
        }
        this.language = language;
        this.tranLanguage = tranLanguage;
        this.speakerFlag = speakerFlag;
        this.firstLang = firstLang;
        started = true;
        // Zeroed so the listener reads the new run's transcriptions from the first one.
        transcriptionIndex = 0;
        // The record task is queued on the single-thread executor, so it runs after any stop task
        // queued before it. This path passes code 23.
        executor.execute(new worker.SaveRecordTask(this, language, tranLanguage, 23));
    }

    private synchronized void startRecognizerAlt(String firstLang, String language, boolean speakerFlag, String tranLanguage) {
        if (started) {
            return;
        }
        this.language = language;
        this.tranLanguage = tranLanguage;
        this.speakerFlag = speakerFlag;
        this.firstLang = firstLang;
        started = true;
        transcriptionIndex = 0;
        // Same as startRecognizer except that the record task gets code 24.
        executor.execute(new worker.SaveRecordTask(this, language, tranLanguage, 24));
    }

    /**
     * With no data listener the data is dropped.
     */
    public void notifyRtAsrData(RTASRData data) {
        switch (type) {
            case 0:
                Logger.log("FreeTalkModelImplIf", "notifyRTASRData " + data);
                if (dataListener != null) {
                    dataListener.onResult(data);
                }

                break;
            default:
                Logger.log("FreeTalkModelImplIf", "notifyRTASRData " + data);
                if (dataListener != null) {
                    dataListener.onResult(data);
                }
                break;
        }
    }

    /**
     * With no listener the state is dropped.
     */
    public void notifyState(boolean state) {
        switch (type) {
            case 0:
                if (stateListener != null) {
                    stateListener.onResult(state);
                    return;
                }
                break;
            default:
                if (stateListener != null) {
                    stateListener.onResult(state);
                    return;
                }
        }
    }

    public synchronized void startListening(String firstLang, String language, boolean speakerFlag, String tranLanguage) {
        // Type 0 uses startRecognizer, and every other type uses startRecognizerAlt.
        switch (type) {
            case 0:
                startRecognizer(firstLang, language, speakerFlag, tranLanguage);
                break;
            default:
                startRecognizerAlt(firstLang, language, speakerFlag, tranLanguage);
                break;
        }
    }

    public void restartScheduler() {
        // Shuts down any live scheduler before creating a new one, so only one periodic task runs.
        // The task runs at once and then one second after each run ends. Type 0 schedules
        // AsrSessionStopTask and other types schedule FreeTalkStopTask, both with action 1.
        switch (type) {
            case 0:
                ExecutorService executorService = scheduler;
                if (executorService != null && !executorService.isShutdown()) {
                    scheduler.shutdown();
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleWithFixedDelay(new AsrSessionStopTask(this, 1), 0L, 1L, TimeUnit.SECONDS);
                break;
            default:
                ExecutorService executorService2 = scheduler;
                if (executorService2 != null && !executorService2.isShutdown()) {
                    scheduler.shutdown();
                }
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleWithFixedDelay(new FreeTalkStopTask(this, 1), 0L, 1L, TimeUnit.SECONDS);
                break;
        }
    }

    public void handleAsrError() {
        // The stop task with action 0 is queued on the single-thread executor rather than run
        // inline, so it runs after tasks queued earlier, such as a pending record task.
        switch (type) {
            case 0:
                executor.execute(new AsrSessionStopTask(this, 0));
                break;
            default:
                executor.execute(new FreeTalkStopTask(this, 0));
                break;
        }
    }

    /**
     * Ends the running recognition through the same stop task as an engine error, on the executor.
     */
    public void stopRecording() {
        handleAsrError();
    }

    /**
     * Stops the periodic task and frees the translator, so a translation still in flight no
     * longer blocks new ones.
     */
    public void stopTranslation() {
        stopScheduler();
        translator.translating = false;
    }

    public void stopScheduler() {
        // shutdown lets a run in progress finish but prevents further runs. A null or already
        // shut-down scheduler is left as is.
        switch (type) {
            case 0:
                ExecutorService executorService = scheduler;
                if (executorService != null && !executorService.isShutdown()) {
                    scheduler.shutdown();
                }
                break;
            default:
                ExecutorService executorService2 = scheduler;
                if (executorService2 != null && !executorService2.isShutdown()) {
                    scheduler.shutdown();
                }
                break;
        }
    }
}
