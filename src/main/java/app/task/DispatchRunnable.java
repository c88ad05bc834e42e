/*
 * Runs executor work chosen by kind; only kind 24 does anything, running an AudioRecorder's
 * capture loop on the calling thread. The loop takes source, rate, channel and format from the
 * recorder and stores the AudioRecord on it while open. It runs until another thread clears
 * recording. The callback gets onStart2, then onData and onVolume for each non-empty read, then
 * onStop. A failure to create or initialize clears recording and returns with no callback.
 */
package app.task;

import android.annotation.SuppressLint;
import android.media.AudioRecord;

import app.ai.callback.Logger;
import media2.AudioRecordListener;
import media2.AudioRecorder;

/**
 * Work handed to an executor, chosen by kind. Kind 24 is the recorder's loop: it opens the
 * microphone, hands every buffer read and its volume to the recorder's callback until recording
 * is cleared, then releases the microphone.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public DispatchRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 24) {
            record((AudioRecorder) owner);
        }
    }

    @SuppressLint("MissingPermission")
    private static void record(AudioRecorder recorder) {
        // A non-positive buffer size falls back to 1280 bytes, used both for the AudioRecord and
        // for the read buffer.
        int size = recorder.bufferSize > 0 ? recorder.bufferSize : 1280;
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(recorder.audioSource, recorder.sampleRate, recorder.channelConfig,
                    recorder.audioFormat, size);
        } catch (RuntimeException e) {
            Logger.error("AudioRecorder", "create AudioRecord fail " + e.getMessage());
            recorder.recording = false;
            return;
        }
        recorder.audioRecord = audioRecord;
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Logger.error("AudioRecorder", "AudioRecord initialize fail !");
            audioRecord.release();
            recorder.audioRecord = null;
            recorder.recording = false;
            return;
        }
        // The callback is read once, so replacing it mid-recording does not affect this loop.
        AudioRecordListener callback = recorder.callback;
        audioRecord.startRecording();
        if (callback != null) {
            callback.onStart2();
        }
        byte[] buffer = new byte[size];
        while (recorder.recording) {
            int read = audioRecord.read(buffer, 0, size);
            if (read > 0 && callback != null) {
                // Each read is copied into a new array of exactly the bytes read, so the callback
                // can keep it while buffer is reused.
                byte[] data = new byte[read];
                System.arraycopy(buffer, 0, data, 0, read);
                callback.onData(read, data);
                callback.onVolume(volume(data, read));
            }
        }
        try {
            audioRecord.stop();
        } catch (IllegalStateException ignored) {
            // never started
        }
        audioRecord.release();
        recorder.audioRecord = null;
        if (callback != null) {
            callback.onStop();
        }
    }

    /** Loudness of 16-bit little-endian PCM in decibels (10·log10 of the mean square). */
    private static double volume(byte[] data, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Low byte first, then the signed high byte: 0x10, 0x27 gives 10000. A constant 10000
            // has mean square 1e8, which is 80 dB; an odd trailing byte is ignored.
            int v = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (double) v * v;
        }
        double mean = sum / samples;
        // Pure silence returns 0 instead of negative infinity.
        return mean > 0 ? 10 * Math.log10(mean) : 0;
    }
}
