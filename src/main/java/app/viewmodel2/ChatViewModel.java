/*
 * Backs the text chat screen with three parts: a chat model picked by the useGpt setting, a
 * recognition session of the matching mode, and the one text-to-speech playback that may be
 * active. stopPlay ends that playback under playerLock and then hands on an optional follow-up
 * task. onCleared releases the chat model before stopping playback.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import app.ai.callback.Logger;

import app.ai.model.AsrSession;
import app.ai.model.ChatSession;
import app.ai.model.ChatModelApi;
import app.ai.model.GptChatModel;
import app.ai.model.SparkChatModel;

import app.dispatch.ActionTask;

import app.speech.SettingsHolder;
import app.speech.TtsManagerHolder;
import session.TextChatSession;

public final class ChatViewModel extends ViewModel {
    public final ChatModelApi asrEngine;
    /**
     * Guards activePlayer in stopPlay, so two concurrent stops cannot both end and report the same
     * playback.
     */
    public final Object playerLock = new Object();
    public final AsrSession playerEngine;
    /**
     * Volatile, so a read outside playerLock sees the latest player; in this class it is set to
     * null only inside the lock.
     */
    public volatile PlaybackListener activePlayer = null;
    
    /** Chat rows, as the chat session reports them. */
    public androidx.lifecycle.MutableLiveData messageData;
    /** Ids of finished answers. */
    public androidx.lifecycle.MutableLiveData updateData;
    public androidx.lifecycle.MutableLiveData statusData;
    public androidx.lifecycle.MutableLiveData asrData;
    public androidx.lifecycle.MutableLiveData playData;
    public androidx.lifecycle.AnyThreadLiveData stateData;
    /** The chat model as the screen drives it. */
    public final ChatSession session;

    public ChatViewModel() {
        if (SettingsHolder.settings.useGpt) {
            this.asrEngine = new GptChatModel();
            this.playerEngine = new AsrSession(1);
        } else {
            this.asrEngine = new SparkChatModel();
            this.playerEngine = new AsrSession(0);
        }
        this.session = new TextChatSession(this.asrEngine);
    }

    @Override
    public final void onCleared() {
        this.asrEngine.release();
        this.stopPlay(null);
    }

    public final void stopRecording() {
        this.playerEngine.stop();
    }

    /**
     * With a playback active, the player is told it finished and the task then goes to the speech
     * manager's postTask. With none, a non-null task runs at once on the calling thread, and a
     * null task does nothing.
     */
    public final void stopPlay(ActionTask task) {
        synchronized (this.playerLock) {
            PlaybackListener player = this.activePlayer;
            if (player != null) {
                PlaybackListener playListener = player;
                Logger.info("AIChatViewModel", "stopPlay--->" + ((String) playListener.message));
                playListener.onSpeechFinished("AIChatViewModel");
                TtsManagerHolder.ttsManager.postTask(task);
                // Cleared last and inside the lock, so a second stopPlay waiting on the lock finds
                // no player and only runs its own task.
                this.activePlayer = null;
            } else if (task != null) {
                task.run();
            }
        }
    }
}
