/*
 * Owns a TranslateModel, built once with 1 when useRemote is set and 0 otherwise, and releases it
 * in onCleared.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.ai.model.TranslateModel;
import app.speech.SettingsHolder;

public final class VoiceTransViewModel extends ViewModel {

    public AnyThreadLiveData level;
    public final TranslateModel engine;

    public VoiceTransViewModel() {
        engine = SettingsHolder.settings.useRemote
                ? new TranslateModel(1)
                : new TranslateModel(0);
    }

    @Override
    public void onCleared() {
        engine.release();
    }
}
