/*
 * Holds the state of one recorded-audio transcription task: the RAASR engine, a single-thread
 * scheduler, the current order id, a fetch counter and the active poll. fetchResult is the step
 * that both the one-shot and the periodic fetch tasks call, and it stops polling once the fetch
 * limit is passed. showMedia hands a chosen audio Uri to a save task on the same executor.
 */
package app.ai.model;

import android.net.Uri;

import com.iflytek.sparkchain.core.raasr.RAASR;

import app.ai.callback.Logger;
import app.devicescan.MultiTaskCallback;
import app.viewmodel2.AudioRecordCallback;

import worker.SaveRecordTask;

import text.StringUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class RaasrModelImpl implements ChatUiHost {
    public RAASR raasr;
    /**
     * With a single thread, save work, the delayed fetch and each poll run one after another and
     * never overlap.
     */
    public final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor();
    public AudioRecordCallback resultListener;
    public ChatStateListener callback;

    public String orderId;
    public int fetchCount = 0;
    /**
     * volatile so a write from a callback thread is seen by the other threads that read it.
     */
    public volatile boolean running;

    public ScheduledFuture<?> pollTask;

    public static void fetchResult(RaasrModelImpl model, String orderId) {
        // Returns without counting a fetch when there is no order id or raasr is not yet set.
        if (StringUtils.isEmpty(orderId) || model.raasr == null) return;
        // stop polling once more than 6 fetches have been made
        if (model.fetchCount > 6) {
            ChatStateListener l = model.callback;
            if (l != null) l.onPartial("MAX_GET_RESULT_TIMES");
            final ScheduledFuture<?> scheduledFuture = model.pollTask;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
                model.pollTask = null;
            }
        } else {
            model.fetchCount++;
            // The reply arrives tagged FETCH, which keeps the repeating poll alive in
            // RaasrResultCallback.
            model.raasr.getResultOnceAsync(orderId, "FETCH");
        }
    }

    public RaasrModelImpl() {
    }

    @Override
    public void showPicker(MultiTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showPanel(AudioRecordCallback callback) {
        this.resultListener = callback;
    }

    @Override
    public void onStart() {
        executor.shutdown();
    }

    @Override
    public void showMedia(Uri path, String orderId) {
        // A null Uri is only logged; no save task is queued.
        if (path == null) {
            Logger.warn("RAASRModelImplIf", "uri is null");
            return;
        }
        SaveRecordTask task = new SaveRecordTask(this, path, orderId, 25);
        executor.execute(task);
    }
}
