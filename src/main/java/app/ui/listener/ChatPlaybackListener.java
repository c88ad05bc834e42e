/*
 * Relays text-to-speech start and finish events to the screen that started playback, so the
 * matching chat item shows as playing and then stops. The mode picks how tagTarget is read. Modes
 * 0, 1 and 3 unwrap a TaskDispatcher whose payload leads to a conversation, free-talk or
 * voice-translation view model and whose commandTarget is the ChatListItem. Mode 2 is a
 * MachineTranslationAction that updates a speaker icon, and any other mode treats tagTarget as a
 * FreeTalkViewModel keyed by the speech tag. On finish, modes 0 to 3 remove this listener from the
 * shared TtsManager, while the default mode removes the tag's entry from its tagListeners map.
 */
package app.ui.listener;

import com.selviro.ai.data.ChatListItem;

import worker.tasks.TaskDispatcher;
import app.speech.TtsListener;
import app.speech.TtsManager;

public final class ChatPlaybackListener implements TtsListener {

    /**
     * Decides how tagTarget is cast in both callbacks; a mode that does not match tagTarget's real
     * type fails with a ClassCastException when speech starts or finishes.
     */
    public final int mode;
    public final Object tagTarget;

    public ChatPlaybackListener(int mode, Object tagTarget) {
        this.mode = mode;
        this.tagTarget = tagTarget;
    }

    @Override
    public final void onSpeechBegin(String tag) {
        // In modes 0, 1 and 3 the item id comes from the ChatListItem held by the dispatcher, not
        // from the tag argument, which is only used in the default mode.
        switch (mode) {
            case 0:
                TaskDispatcher taskDispatcher = (TaskDispatcher) tagTarget;
                ((ConvTranslationCallback) taskDispatcher.payload)
                        .activity.viewModel.setItemPlaying(((ChatListItem) taskDispatcher.commandTarget).getId(), true);
                break;
            case 1:
                TaskDispatcher taskDispatcher1 = (TaskDispatcher) tagTarget;
                ((FreeTalkCallbacks) taskDispatcher1.payload)
                        .activity.viewModel.setItemPlaying(((ChatListItem) taskDispatcher1.commandTarget).getId(), true);
                break;
            case 2:
                MachineTranslationAction taskExecutor = (MachineTranslationAction) tagTarget;
                // The icon update is skipped once the activity is destroyed and otherwise runs
                // through runOnUiThread so the view change happens on the main thread; 1 is passed
                // here on start and 0 on finish.
                if (!taskExecutor.activity.isDestroyed()) {
                    SpeakerIconUpdater updater = new SpeakerIconUpdater(this, 1);
                    taskExecutor.activity.runOnUiThread(updater);
                }
                break;
            case 3:
                TaskDispatcher taskDispatcher2 = (TaskDispatcher) tagTarget;
                ((VoiceTranslationCallback) taskDispatcher2.payload)
                        .activity.viewModel.setPlaying(((ChatListItem) taskDispatcher2.commandTarget).getId(), true);
                break;
            // Any mode above 3 lands here and keys the playing flag by the speech tag itself.
            default:
                app.ai.callback.Logger.d("FreeTalkViewModel", "onPlayStart tag = " + tag);
                ((app.viewmodel2.FreeTalkViewModel) tagTarget).setItemPlaying(tag, true);
        }
    }

    @Override
    public final void onSpeechFinished(String tag) {
        // Each mode clears the playing flag it set in onSpeechBegin and drops its registration
        // with the manager, so a later utterance no longer calls back into this screen.
        switch (mode) {
            case 0:
                // 释放回调
                app.speech.TtsManagerHolder.ttsManager.removeListener(this);
                TaskDispatcher taskDispatcher = (TaskDispatcher) tagTarget;
                ((ConvTranslationCallback) taskDispatcher.payload)
                        .activity.viewModel.setItemPlaying(((ChatListItem) taskDispatcher.commandTarget).getId(), false);
                break;
            case 1:
                // 释放回调
                app.speech.TtsManagerHolder.ttsManager.removeListener(this);
                // 重置播放状态
                TaskDispatcher taskDispatcher1 = (TaskDispatcher) tagTarget;
                ((FreeTalkCallbacks) taskDispatcher1.payload)
                        .activity.viewModel.setItemPlaying(((ChatListItem) taskDispatcher1.commandTarget).getId(), false);
                break;
            case 2:
                // 释放回调
                app.speech.TtsManagerHolder.ttsManager.removeListener(this);
                MachineTranslationAction taskExecutor = (MachineTranslationAction) tagTarget;
                if (!taskExecutor.activity.isDestroyed()) {
                    SpeakerIconUpdater updater = new SpeakerIconUpdater(this, 0);
                    taskExecutor.activity.runOnUiThread(updater);
                }
                break;
            case 3:
                // 释放回调
                app.speech.TtsManagerHolder.ttsManager.removeListener(this);
                TaskDispatcher taskDispatcher2 = (TaskDispatcher) tagTarget;
                ((VoiceTranslationCallback) taskDispatcher2.payload)
                        .activity.viewModel.setPlaying(((ChatListItem) taskDispatcher2.commandTarget).getId(), false);
                break;
            default:
                app.ai.callback.Logger.d("FreeTalkViewModel", "onPlayEnd tag = " + tag);
                ((app.viewmodel2.FreeTalkViewModel) tagTarget).setItemPlaying(tag, false);
                // 释放回调
                TtsManager manager = app.speech.TtsManagerHolder.ttsManager;
                // The tag entry is removed while holding the manager's monitor, so it does not
                // interleave with other code synchronized on the same manager; a null tag is
                // skipped.
                synchronized (manager) {
                    if (tag != null) {
                        manager.tagListeners.remove(tag);
                    }
                }
        }
    }
}
