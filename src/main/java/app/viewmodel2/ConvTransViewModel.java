/*
 * Keeps a transcription list for one engine and caches it as JSON in the "conv_trans_cache"
 * preference. The engine is picked once from the useRemote setting and released in onCleared.
 * saveCache creates items and attaches the mode 0 ConvTransListener, and that listener then keeps
 * itemsById and items in step.
 */
package app.viewmodel2;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import com.selviro.ai.data.ChatListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import media2.JsonUtil;
import app.ai.model.ResultConsumer;
import app.ai.model.RtAsrModel;
import app.ai.model.RtasrSession;
import app.ai.model.TranscriptionSession;
import app.speech.SettingsHolder;
import app.detector.TaggedTask;

public final class ConvTransViewModel extends ViewModel {

    public AnyThreadLiveData level;
    public AnyThreadLiveData items;
    /**
     * Keyed by sid, and its insertion order sets the order of every list handed to items.
     */
    public final LinkedHashMap itemsById = new LinkedHashMap();
    public final TranscriptionSession engine;

    public ConvTransViewModel() {
        engine = SettingsHolder.settings.useRemote
                ? new RtAsrModel()
                : new RtasrSession();
    }

    @Override
    public void onCleared() {
        engine.release();
    }

    public void loadCache() {
        final String json = TaggedTask.getInstance().getStringPref("conv_trans_cache", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // items must already exist because it is used here without a check, and saveCache is the
        // method that creates it. With duplicate ids, the map keeps the last item while the list
        // keeps both.
        final List<ChatListItem> list =
                (List<ChatListItem>) JsonUtil.fromJson(json, new ConvTransLoadType().getType());
        this.items.i(list);
        for (final ChatListItem item : list) {
            final String id = item.getId();
            this.itemsById.put(id, item);
        }
    }

    public void saveCache() {
        // The first call creates items and sets the mode 0 listener as the engine's result
        // listener. A null or empty list then leaves any saved cache untouched.
        if (this.items == null) {
            this.items = new AnyThreadLiveData();
            final ResultConsumer listener = new ConvTransListener(this, 0);
            this.engine.setResultListener(listener);
        }
        final List<ChatListItem> items = (List<ChatListItem>) this.items.getValue();
        if (items == null || items.isEmpty()) {
            return;
        }
        TaggedTask.getInstance().putStringPref("conv_trans_cache",
                JsonUtil.toJson(items, new ConvTransSaveType().getType()));
    }

    public void setItemPlaying(String id, boolean z) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        final LinkedHashMap itemsById = this.itemsById;
        ChatListItem item = (ChatListItem) itemsById.get(id);
        // An empty or unknown id changes nothing. Otherwise the flag is set and a new list of all
        // items goes to items.
        if (item == null) {
            return;
        }
        item.setPlaying(z);
        List<ChatListItem> list = new ArrayList<>(itemsById.values());
        this.items.i(list);
    }
}
