/*
 * Keeps a list of ChatListItem entries and caches it as JSON in a string preference. The
 * constructor picks the TranscriptionSession implementation from a settings flag. On its first
 * call, saveCache creates transList and registers a VoiceTransListener on the session. It
 * therefore has to run before loadCache, which writes to transList. itemsById indexes the loaded
 * items so that setPlaying can change one item and republish the whole list.
 */
package app.viewmodel2;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import app.ai.model.RtAsrModel;
import app.ai.model.RtasrSession;
import app.ai.model.TranscriptionSession;
import app.detector.TaggedTask;
import app.speech.SettingsHolder;

import com.selviro.ai.data.ChatListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import media2.JsonUtil;

public final class VoiceTransViewModel2 extends ViewModel {

    /**
     * Insertion-ordered, so setPlaying republishes items in the order loadCache added them; a
     * repeated id keeps its first position but holds the later item.
     */
    public final LinkedHashMap itemsById = new LinkedHashMap();

    public final TranscriptionSession store;

    public androidx.lifecycle.AnyThreadLiveData transList;

    public androidx.lifecycle.AnyThreadLiveData pendingList;

    public String lastPlayingId;

    public VoiceTransViewModel2() {
        if (SettingsHolder.settings.useAltModel) {
            this.store = new RtAsrModel();
        } else {
            this.store = new RtasrSession();
        }
    }

    @Override
    public final void onCleared() {
        this.store.release();
    }

    // Loads persisted transcripts from the cache and applies them to the list LiveData.
    public final void loadCache() {
        String cachedJson = TaggedTask.getInstance().getStringPref("voice_trans_cache", "");
        // An empty or missing cache leaves both the list and the map untouched.
        if (TextUtils.isEmpty(cachedJson)) return;

        List items = (List) JsonUtil.fromJson(cachedJson, new ChatListType().getType());
        this.transList.i(items);

        for (int i = 0; i < items.size(); i++) {
            ChatListItem item = (ChatListItem) items.get(i);
            this.itemsById.put(item.getId(), item);
        }
    }

    // Creates the list LiveData on first use, then persists the current list if it has items.
    public final void saveCache() {
        if (this.transList == null) {
            this.transList = new androidx.lifecycle.AnyThreadLiveData();

            this.store.setResultListener(new VoiceTransListener(this, 0));
        }
        List items = (List) this.transList.getValue();
        // A null or empty list is never written, so an earlier cache is kept.
        if (items == null || items.isEmpty()) return;

        String json = JsonUtil.toJson(items, new VoiceTransListType().getType());
        TaggedTask.getInstance().putStringPref("voice_trans_cache", json);
    }

    public final void setPlaying(String id, boolean playing) {
        if (TextUtils.isEmpty(id)) return;

        ChatListItem item = (ChatListItem) this.itemsById.get(id);
        // Ids that are not in itemsById are ignored.
        if (item == null) return;

        item.setPlaying(playing);
        // After each change, a new ArrayList of all items in map order is published.
        this.transList.i(new ArrayList(this.itemsById.values()));
    }
}
