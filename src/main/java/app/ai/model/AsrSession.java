/*
 * Owns one recognition run: an audio recorder, a single-thread executor and the current ASR
 * engine. start() and stop() never touch the engine directly. They queue a start or stop task on
 * the executor, so engine setup, teardown and recorder changes run one at a time in call order.
 * Mode 0 queues AsrControlTask and any other mode queues AsrSessionTask; otherwise both
 * constructor branches build the same recorder and executor. The volatile running flag blocks a
 * second start, and the event callbacks and tasks clear it.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.asr.ASR;
import com.selviro.ai.data.ASRData;
import media2.AudioRecorder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsrSession {
    public final ExecutorService executor;

    public final int mode;
    public final AudioRecorder taskQueue;
    public AsrDataListener callback;
    public ASR engine;
    /**
     * start() sets this on the caller's thread before its task runs, so two quick start() calls
     * queue only one start task.
     */
    public volatile boolean running;

    public AsrSession(int mode) {
	    this.mode = mode;		

	    final int i = mode;
        switch (i) {
            case 0:
                
                taskQueue = new AudioRecorder();
                executor = Executors.newSingleThreadExecutor();
	            break;
            default:

                taskQueue = new AudioRecorder();
                executor = Executors.newSingleThreadExecutor();
                break;
        }
    }

    /**
     * Called from the recognition callbacks; with no callback set, the result is dropped.
     */
    public void dispatchResult(final ASRData data) {
	    final int i = mode;
        switch (i) {
            case 0:            
                
                if (callback != null) callback.onAsrData(data);
                break;
            default:

                if (callback != null) callback.onAsrData(data);
	            break;
        }    			
    }

    public void start() {
		final int i = mode;
        switch (i) {
            case 0:
                if (!running) {              
                    running = true;
        
                    executor.execute(new AsrControlTask(this, 1));
                }
	            break;
            default:
	            if (!running) {              
                    running = true;
        
                    executor.execute(new AsrSessionTask(this, 1));
                }
	            break;
        }
    }

    /**
     * The tag is not used; both branches just call start().
     */
    public void startWithTag(String tag) {
	    final int i = mode;
        switch (i) {
            case 0:
                start();

	            break;
		    default:
                start();
		        break;
        }
    }

    /**
     * A stop is queued even when nothing is running, and it runs after any start task already
     * queued.
     */
    public void stop() {
	    final int i = mode;
        switch (i) {
            case 0:
                executor.execute(new AsrControlTask(this, 0));
	            break;
            default:
                executor.execute(new AsrSessionTask(this, 0));
	            break;
        }
	}
}
