/*
 * Drives file transcription. showMedia hands a picked audio URI and its path to a SaveRecordTask
 * on a single-thread scheduler, and fetchResult polls the RAASR client for one task's result. The
 * poll counter and the scheduled poll future are fields shared with the code that schedules
 * polling. fetchResult counts each request; once the count exceeds 6, it reports
 * MAX_GET_RESULT_TIMES to the status listener and cancels the poll. showPicker and showPanel only
 * store the listeners.
 */
package app.ai.model;

import android.net.Uri;

import app.ai.callback.Logger;
import app.devicescan.MultiTaskCallback;
import app.viewmodel2.AudioRecordCallback;
import com.iflytek.sparkchain.core.raasr.RAASR;
import worker.SaveRecordTask;
import text.StringUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class RaasrFileModel implements ChatUiHost {
    public ChatStateListener statusListener;    
    public AudioRecordCallback transcriptListener;                                    
    public RAASR raasrClient;                                    
    public int pollCount = 0;                                    
    public ScheduledFuture pollTask;                                    
    public String taskId;                                    
    public volatile boolean running;                                    
    /**
     * A single thread, so save tasks run one after another in submission order.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    // Requests the transcription result once more, giving up after too many attempts
    public static void fetchResult(RaasrFileModel model, String id) {
        // A blank id or a missing client makes the call a no-op, and no attempt is counted.
        if (!StringUtils.isBlank(id)) {
            RAASR client = model.raasrClient;
            if (client != null) {
                int count = model.pollCount;
                // pollCount starts at 0, so requests go out at counts 0 through 6, seven in all;
                // the next call finds 7 > 6 and gives up.
                if (count > 6) {
                    ChatStateListener listener = model.statusListener;
                    if (listener != null) {
                        listener.onPartial("MAX_GET_RESULT_TIMES");
                    }
                    Future task = model.pollTask;
                    if (task != null) {
                        // cancel(true) may interrupt a poll in progress; the field is then nulled,
                        // so later over-limit calls skip the cancel.
                        task.cancel(true);
                        model.pollTask = null;
                    }
                } else {
                    model.pollCount = count + 1;
                    client.getResultOnceAsync(id, "FETCH");
                }
            }
        }
    }

    // Override methods
	@Override
	public void onStart() {
		scheduler.shutdown();
	}

	@Override
	public void showPicker(MultiTaskCallback tg) {
		// The MultiTaskCallback is stored as the status listener that receives
		// MAX_GET_RESULT_TIMES.
		statusListener = tg;
	}

	@Override
	public void showPanel(AudioRecordCallback taskCallbacks) {
		this.transcriptListener = taskCallbacks;
	}

	@Override
	public void showMedia(Uri uri, String filePath) {
		// A null URI is logged and nothing is scheduled.
		if (uri == null) {
			Logger.error("RAASRModelImplIf", "uri is null");
			return;
		}
		scheduler.execute(new SaveRecordTask(this, uri, filePath, 26));
	}
}
