package app.ai.model;

import android.net.Uri;

import app.devicescan.MultiTaskCallback;
import app.viewmodel2.AudioRecordCallback;

/**
 * Screen host that shows the picker, media and recording panel.
 */
public interface ChatUiHost {

    void showPicker(final MultiTaskCallback multiTaskCallback);

    void showMedia(Uri uri, String mime);

    void showPanel(AudioRecordCallback callback);

    void onStart();

    // The screens name the same steps differently; each of these is the step it names.

    /** The audio to transcribe and its language: showMedia. */
    default void prepare(Uri uri, String language) {
        showMedia(uri, language);
    }

    /** Where the transcript goes: showPanel. */
    default void setCallback(AudioRecordCallback callback) {
        showPanel(callback);
    }

    /** Where the progress goes: showPicker. */
    default void start(MultiTaskCallback callback) {
        showPicker(callback);
    }
}
