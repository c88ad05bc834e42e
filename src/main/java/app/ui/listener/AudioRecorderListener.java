package app.ui.listener;

import app.dialog.VoiceAssistantDialogFragment;
import app.speech.TtsManagerHolder;

import media2.AudioRecordListener;

/**
 * Recorder callback chosen by kind: 24 feeds the voice assistant's recogniser.
 */
public final class AudioRecorderListener implements AudioRecordListener {
    public final int kind;
    public final Object target;

    public AudioRecorderListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 24: audio goes to the recogniser while it runs and text-to-speech is silent, so the
     * assistant does not hear its own voice.
     */
    @Override
    public final void onData(int size, byte[] data) {
        switch (this.kind) {
            case 24:
            default: {
                VoiceAssistantDialogFragment fragment = (VoiceAssistantDialogFragment) this.target;
                if (data == null || size <= 0 || !fragment.running || fragment.recognizer == null) {
                    return;
                }
                if (TtsManagerHolder.ttsManager.playing) {
                    return;
                }
                byte[] chunk = size >= data.length ? data : java.util.Arrays.copyOf(data, size);
                fragment.recognizer.write(chunk);
            }
        }
    }

    @Override
    public final void onStart2() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onVolume(double volume) {
    }
}
