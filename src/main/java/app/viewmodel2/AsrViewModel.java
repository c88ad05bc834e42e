package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import app.ai.model.AsrSession;
import app.ai.model.ChatModel;
import app.ai.model.GptDrawModel;
import app.ai.model.SparkDrawModel;

import app.speech.SettingsHolder;

/**
 * The engine pair is picked once from settings at construction. Changing useGpt later does not
 * affect an existing instance.
 */
public final class AsrViewModel extends ViewModel {
    public final AsrSession asrDispatcher;
    public final ChatModel asrBridge;
    public androidx.lifecycle.d0_2 textData;
    public androidx.lifecycle.d0_2 asrData;

    public AsrViewModel() {
        if (SettingsHolder.settings.useGpt) {
            asrDispatcher = new AsrSession(1);
            asrBridge = new GptDrawModel();
        } else {
            asrDispatcher = new AsrSession(0);
            asrBridge = new SparkDrawModel();
        }
    }

    @Override
    public final void onCleared() {
        // Both modes shut down the executor. The bridge is released after that.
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
