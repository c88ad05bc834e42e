/*
 * Owns the drawing screen's recognition session and drawing model, picked as a pair from the
 * global settings when the view model is built. The drawing session wraps that same model.
 * onCleared stops the session's executor and releases the model, so neither may be used after
 * clearing. ResultObserver fills the two live-data fields.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import app.ai.model.AsrSession;
import app.ai.model.ChatModel;
import app.ai.model.ChatSession;
import app.ai.model.DrawSession;
import app.ai.model.GptDrawModel;
import app.ai.model.SparkDrawModel;

import app.speech.SettingsHolder;

public final class AsrViewModel extends ViewModel {
    public final AsrSession asrDispatcher;
    public final ChatModel asrBridge;
    /** Drawing rows, as the drawing session reports them. */
    public androidx.lifecycle.MutableLiveData messageData;
    public androidx.lifecycle.MutableLiveData asrData;
    /** The drawing model as the screen drives it. */
    public final ChatSession session;

    public AsrViewModel() {
        // The setting is read only here, and the fields are final, so a later change reaches only
        // view models built afterwards.
        if (SettingsHolder.settings.useGpt) {
            asrDispatcher = new AsrSession(1);
            asrBridge = new GptDrawModel();
        } else {
            asrDispatcher = new AsrSession(0);
            asrBridge = new SparkDrawModel();
        }
        session = new DrawSession(asrBridge);
    }

    @Override
    public final void onCleared() {
        AsrSession asrSession = this.asrDispatcher;
        switch (asrSession.mode) {
            case 0:
                asrSession.executor.shutdown();
                break;
            default: {
                asrSession.executor.shutdown();
            }
        }
        this.asrBridge.release();
    }
}
