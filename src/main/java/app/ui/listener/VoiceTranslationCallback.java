/*
 * Confirm-dialog listener for the voice translation screen that closes the screen on confirm. It
 * also has a helper that schedules a TaskDispatcher of kind 9 for a chat item.
 */
package app.ui.listener;

import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.ui.VoiceTranslationActivity;
import app.dialog.ConfirmListener;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import media2.HandlerHolder;
import worker.tasks.TaskDispatcher;

public final class VoiceTranslationCallback implements ConfirmListener {
    public final VoiceTranslationActivity activity;

    public VoiceTranslationCallback(VoiceTranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEmpty() {
    }

    @Override
    public final void onConfirm() {
        this.activity.finish();
    }

    public final void handleChatItem(ChatListItem item) {
        TaskDispatcher task = new TaskDispatcher(this, item, 9);
        TtsManager ttsManager = TtsManagerHolder.ttsManager;
        // While TTS is playing, postTask(null) is called and the task runs after 100 ms; otherwise
        // the task is posted to the main handler at once.
        if (ttsManager.playing) {
            ttsManager.postTask(null);
            HandlerHolder.handler.postDelayed(task, 100L);
        } else {
            HandlerHolder.handler.mainHandler.post(task);
        }
    }
}
