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
}
