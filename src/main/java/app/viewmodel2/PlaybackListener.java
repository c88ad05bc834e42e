/*
 * Connects one text-to-speech playback to the view model that shows it, with the kind choosing the
 * screen: 0 for chat, 1 for ConvTransViewModel, any other value for VoiceTransViewModel2. The
 * speech manager's begin and finish callbacks mark the item as playing or not on that screen, and
 * the finish callback also unregisters the listener. For chat, the owner is held weakly and the
 * item is looked up by the message string each time.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ChatListItem;

import java.lang.ref.WeakReference;

import app.ai.callback.Logger;

import app.ai.model.ChatModelApi;

import app.speech.TtsListener;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;

public final class PlaybackListener implements TtsListener {
    public final int kind;
    public final Object message;
    public final Object owner;

    /**
     * Keeps the view model strongly. Kinds other than 0 expect a ChatListItem as the message and
     * the matching view model as the owner.
     */
    public PlaybackListener(ViewModel vm, ChatListItem info, int kind) {
        this.kind = kind;
        this.owner = vm;
        this.message = info;
    }

    /**
     * Kind 0 for chat keeps only a weak reference to the view model, so a pending speech callback
     * does not keep a cleared chat screen in memory.
     */
    public PlaybackListener(ChatViewModel viewmodel, String str) {
        this.kind = 0;
        this.owner = new WeakReference(viewmodel);
        this.message = str;
    }

    @Override
    public final void onSpeechBegin(String utteranceId) {
        int i = this.kind;
        Object owner = this.owner;
        Object message = this.message;
        switch (i) {
            case 0:
                Logger.info("AIChatViewModel", "onPlayStart--->" + ((String) message));
                notifyPlayStateChanged(true);
                return;
            case 1: {
                ConvTransViewModel aiChatPartResultViewModel = (ConvTransViewModel) owner;
                ChatListItem voiceTransListItem = (ChatListItem) message;
                aiChatPartResultViewModel.setItemPlaying(voiceTransListItem.getId(), true);
                return;
            }
            default: {
                VoiceTransViewModel2 voiceTransResultViewModel2 = (VoiceTransViewModel2) owner;
                ChatListItem voiceTransListItem2 = (ChatListItem) message;
                voiceTransResultViewModel2.setPlaying(voiceTransListItem2.getId(), true);
            }
        }
    }

    @Override
    public final void onSpeechFinished(String utteranceId) {
        int i = this.kind;
        Object owner = this.owner;
        Object message = this.message;
        switch (i) {
            case 0:
                Logger.info("AIChatViewModel", "onPlayEnd--->" + ((String) message));
                // The listener is removed on finish, so it serves one playback; startPlay must add
                // it again to play once more.
                TtsManagerHolder.ttsManager.removeListener(this);
                notifyPlayStateChanged(false);
                return;
            case 1: {
                ConvTransViewModel aiChatPartResultViewModel = (ConvTransViewModel) owner;
                ChatListItem voiceTransListItem = (ChatListItem) message;
                String id = voiceTransListItem.getId();
                TtsManagerHolder.ttsManager.removeListener(this);
                aiChatPartResultViewModel.setItemPlaying(id, false);
                return;
            }
            default: {
                VoiceTransViewModel2 voiceTransResultViewModel2 = (VoiceTransViewModel2) owner;
                ChatListItem voiceTransListItem2 = (ChatListItem) message;
                String id2 = voiceTransListItem2.getId();
                TtsManagerHolder.ttsManager.removeListener(this);
                voiceTransResultViewModel2.setPlaying(id2, false);
            }
        }
    }

    public final void notifyPlayStateChanged(boolean z) {
        Logger.info("AIChatViewModel", "notifyPlayStateChanged isPlaying = " + z + " --->" + ((String) this.message));
        ChatViewModel chatViewModel = (ChatViewModel) ((WeakReference) this.owner).get();
        ChatModelApi chatModelApi = chatViewModel == null ? null : chatViewModel.asrEngine;
        androidx.lifecycle.MutableLiveData playLiveData = chatViewModel == null ? null : chatViewModel.playData;
        AIChatListItem aIChatListItem = chatModelApi != null ? chatModelApi.findChatItem((String) this.message) : null;
        // Returns quietly in four cases: the chat screen is gone, it has no play holder, it no
        // longer has the item, or the item already shows that state. For example, z true on an
        // item already playing posts nothing, so observers see no repeat update.
        if (playLiveData == null || aIChatListItem == null || aIChatListItem.isPlaying() == z) {
            return;
        }
        aIChatListItem.setPlaying(z);
        // postValue lets the speech callback run on any thread, and observers receive the item
        // object itself.
        playLiveData.postValue(aIChatListItem);
    }

    public final void startPlay() {
        Logger.info("AIChatViewModel", "startPlay--->" + ((String) this.message));
        ChatViewModel chatViewModel = (ChatViewModel) ((WeakReference) this.owner).get();
        ChatModelApi chatModelApi = chatViewModel == null ? null : chatViewModel.asrEngine;
        AIChatListItem aIChatListItem = chatModelApi != null ? chatModelApi.findChatItem((String) this.message) : null;
        if (aIChatListItem == null) {
            return;
        }
        TtsManager manager = TtsManagerHolder.ttsManager;
        // Registers before speaking so this utterance's begin and finish callbacks can reach the
        // listener. With no matching item, nothing is registered or spoken.
        manager.addListener(this);
        manager.speak("AIChatViewModel", aIChatListItem.getMsg(), "cn");
    }
}
