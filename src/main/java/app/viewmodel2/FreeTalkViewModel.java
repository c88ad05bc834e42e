/*
 * Owns a FreeTalkModel, built with type 1 when useRemote is set and 0 otherwise, and exposes its
 * output through lazily created AnyThreadLiveData holders. getItems and getLevel each create their
 * holder on first use and register a FreeTalkListener on the engine, so those listeners are
 * attached only once the getters are called. The item list is cached as JSON under
 * "free_talk_cache".
 */
package app.viewmodel2;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import com.selviro.ai.data.ChatListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import media2.JsonUtil;
import app.ai.model.FreeTalkModel;
import model.ResultListener;
import app.ai.model.TranslateModel;
import app.speech.SettingsHolder;
import app.detector.TaggedTask;

public final class FreeTalkViewModel extends ViewModel {

    public AnyThreadLiveData items;
    public AnyThreadLiveData level;
    public AnyThreadLiveData playing;
    /**
     * Keyed by sid in first-insertion order. The synchronizedMap wrapper locks single calls such
     * as get and put.
     */
    public final Map itemsById = Collections.synchronizedMap(new LinkedHashMap());
    public final FreeTalkModel engine;

    public FreeTalkViewModel() {
        engine = SettingsHolder.settings.useRemote
                ? new FreeTalkModel(1)
                : new FreeTalkModel(0);
    }

    @Override
    public void onCleared() {
        final FreeTalkModel engine = this.engine;
        final TranslateModel translateModel = engine.translator;
        final ExecutorService executor = engine.executor;
        // Both engine types run the same shutdown. Recording and translation stop first, then the
        // executor is shut down, which refuses new tasks but lets already-submitted ones finish,
        // and the translator is released last.
        switch (engine.type) {
            case 0: {
                engine.stopRecording();
                engine.stopTranslation();
                executor.shutdown();
                translateModel.release();
                break;
            }
            default: {
                engine.stopRecording();
                engine.stopTranslation();
                executor.shutdown();
                translateModel.release();
                break;
            }
        }
    }

    public void loadCache() {
        final String json = TaggedTask.getInstance().getStringPref("free_talk_cache", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        final List<ChatListItem> list =
                (List<ChatListItem>) JsonUtil.fromJson(json, new FreeTalkLoadType().getType());
        // This uses the items field directly, so getItems must have run first. With repeated ids,
        // the map keeps the last item while the list keeps every copy.
        items.i(list);
        for (final ChatListItem item : list) {
            final String id = item.getId();
            itemsById.put(id, item);
        }
    }

    public void saveCache() {
        // Going through getItems also attaches the data listener if that had not happened yet. A
        // null or empty list leaves the earlier cache in place.
        final List<ChatListItem> items = (List<ChatListItem>) getItems().getValue();
        if (items == null || items.isEmpty()) {
            return;
        }
        TaggedTask.getInstance().putStringPref("free_talk_cache",
                JsonUtil.toJson(items, new FreeTalkSaveType().getType()));
    }

    /**
     * Synchronized on the view model. An empty or unknown id leaves everything unchanged;
     * otherwise the flag is set and a new list is sent to items, which must already exist.
     */
    public synchronized void setItemPlaying(String id, boolean z) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        final ChatListItem item = (ChatListItem) itemsById.get(id);
        if (item == null) {
            return;
        }
        item.setPlaying(z);
        final List<ChatListItem> list = new ArrayList<>(itemsById.values());
        this.items.i(list);
    }

    public AnyThreadLiveData getItems() {
        if (this.items == null) {
            this.items = new AnyThreadLiveData();
            final ResultListener listener = new FreeTalkListener(this, 0);
            final FreeTalkModel engine = this.engine;
            switch (engine.type) {
                case 0: {
                    // The mode 0 listener becomes the engine's dataListener, whichever type the
                    // engine has.
                    engine.dataListener = listener;
                    break;
                }
                default: {
                    engine.dataListener = listener;
                    break;
                }
            }
        }

        return this.items;
    }

    public AnyThreadLiveData getLevel() {
        if (this.level == null) {
            this.level = new AnyThreadLiveData();
            final ResultListener listener = new FreeTalkListener(this, 2);
            final FreeTalkModel engine = this.engine;
            switch (engine.type) {
                case 0: {
                    // The level holder is fed by a mode 2 listener set as the engine's
                    // resultListener.
                    engine.resultListener = listener;
                    break;
                }
                default: {
                    engine.resultListener = listener;
                    break;
                }
            }
        }

        return this.level;
    }

    /**
     * Returns the engine's counter.recording flag for either engine type.
     */
    public final boolean isReady() {
        boolean flag = false;
        final FreeTalkModel engine = this.engine;
        switch (engine.type) {
            case 0: {
                flag = engine.counter.recording;
                break;
            }

            default: {
                flag = engine.counter.recording;
                break;
            }
        }
        return flag;
    }
}
