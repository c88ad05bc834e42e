/*
 * Handles taps on a chat item's menu views. The position decides whether the item is passed to the
 * VoiceTranslationCallback held in owner.payload or stop(null) is called on the shared
 * TtsManagerHolder.ttsManager. Nothing happens when that payload is null.
 */
package ai.adapter;

import android.view.View;

import app.speech.TtsManagerHolder;
import app.ui.listener.VoiceTranslationCallback;

import com.selviro.ai.data.ChatListItem;

public final class MenuClickListener implements View.OnClickListener {
    public final int position;
    public final ChatCallbackHolder owner;
    public final ChatListItem item;
    
    public MenuClickListener(final ChatCallbackHolder chatCallbackHolder, final ChatListItem chatCallbackHolder2, final int i) {
        position = i;
        owner = chatCallbackHolder;
        item = chatCallbackHolder2;
    }
    
    
    @Override
    public final void onClick(final View v) {
        // Positions 0 and 2 hand the item to handleChatItem, while 1 and every other value only
        // call stop.
        switch (position) {
            case 0 -> {
                final VoiceTranslationCallback voiceTranslationCallback = (VoiceTranslationCallback) owner.payload;
                if (voiceTranslationCallback != null)
                    voiceTranslationCallback.handleChatItem(item);
            }
            case 1 -> {
                final VoiceTranslationCallback voiceTranslationCallback2 = (VoiceTranslationCallback) owner.payload;
                // The callback itself is not used here, but a null payload still skips the stop
                // call.
                if (voiceTranslationCallback2 != null)
                    TtsManagerHolder.ttsManager.stop(null);
            }
            case 2 -> {
                final VoiceTranslationCallback voiceTranslationCallback3 = (VoiceTranslationCallback) owner.payload;
                if (voiceTranslationCallback3 != null)
                    voiceTranslationCallback3.handleChatItem(item);
            }
            default -> {
                final VoiceTranslationCallback voiceTranslationCallback4 = (VoiceTranslationCallback) owner.payload;
                if (voiceTranslationCallback4 != null)
                    TtsManagerHolder.ttsManager.stop(null);
            }
        }
    }
}
