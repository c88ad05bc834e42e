/*
 * Holds the settings for 16 kHz capture and starts capture work on a private single-thread
 * executor. startRecording is synchronized and sets the volatile recording flag before handing
 * this instance to a DispatchRunnable. A repeated call while recording is therefore ignored, and
 * the flag can be read from the worker thread.
 */
package media2;

import android.media.AudioRecord;

import app.task.DispatchRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AudioRecorder {
    
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public int sampleRate;
    public int channelConfig;
    public int audioFormat;
    public int audioSource;
    
    public int bufferSize;

    public volatile boolean recording;


    public AudioRecord audioRecord;


    public AudioRecordListener callback;

    public AudioRecorder() {
        this.sampleRate = 16000;
        this.channelConfig = 1;
        this.audioFormat = 2;
        this.audioSource = 1;
        // Computed once from the defaults above, so later changes to the settings fields do not
        // update it; it can be a negative error code if the settings are rejected.
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    public final synchronized void startRecording() {

        if (recording)
            return;
        recording = true;
        executor.execute(new DispatchRunnable(24, this));
        return;

    }
}
