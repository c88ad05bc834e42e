/*
 * Chat backend built on an LLM with window memory of size 5. isSupported starts an asynchronous
 * run for a session, and events come back through a DispatchCallback registered in the
 * constructor. notifyStatus accumulates reply text per session in an insertion-ordered map, and
 * each change pushes a list copy to the listener. start saves the map as JSON to a preference,
 * stop loads and merges it, and reset clears the LLM's history, the map and the preference.
 */
package app.ai.model;

import android.text.TextUtils;

import app.ai.callback.DispatchCallback;
import app.detector.TaggedTask;
import app.speech.SettingsHolder;
import app.viewmodel2.TextObserver;

import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.Memory;
import com.selviro.ai.data.AIChatListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.ai.callback.Logger;
import media2.JsonUtil;

public final class SparkChatModel implements ChatModelApi {

    public final LLM llm;
    public ChatCallback listener;
    /**
     * Raw map from session id to AIChatListItem; a put on an existing key keeps its original
     * position in values().
     */
    public final LinkedHashMap cache = new LinkedHashMap();
    public ChatCallback historyListener;
    public boolean busy = false;

    public SparkChatModel() {
        // The callback is built around this model and registered once, so every run reports to the
        // same dispatcher.
        DispatchCallback callback = new DispatchCallback(16, this);
        llm = LLMFactory.textGeneration(LLMConfig.builder().domain("generalv3.5")
                .url("ws(s)://spark-api.xf-yun.com/v3.5/chat"), Memory.windowMemory(5));
        llm.registerLLMCallbacks(callback);
    }

    @Override
    public void release() {
        if (llm != null) {
            llm.stop();
        }
    }

    @Override
    public synchronized boolean isSupported(String sessionId, String msg) {
        // Set before the run starts; only a failed start clears it here.
        busy = true;
        SettingsHolder.settings.device.getAddressStr();
        int ret3 = llm.arun(msg, sessionId);
        // A non-zero return from arun is treated as a failed start and reported as false.
        if (ret3 != 0) {
            Logger.error("AIChatModelImplIf", "chat failed: " + ret3);
            busy = false;
            return false;
        }
        return true;
    }

    @Override
    public void notifyStatus(int partial, String sessionId, String msg) {
        String str = msg;
        AIChatListItem item = (AIChatListItem) cache.get(sessionId);
        if (item != null) {
            str = item.getMsg() + str;
        }
        cache.put(sessionId, new AIChatListItem(sessionId, partial, str));
        ArrayList<AIChatListItem> aiChatList = new ArrayList<>(cache.values());
        if(listener != null) ((TextObserver) listener).onChatListUpdated(aiChatList);
    }

    @Override
    public void start() {
        ArrayList<AIChatListItem> aiChatList = new ArrayList<>(cache.values());
        if (aiChatList.isEmpty()) {
            return;
        }
        final Type type = new ChatListSaveToken().getType();
        final String json = JsonUtil.toJson(aiChatList, type);
        TaggedTask.getInstance().putStringPref("ai_chat_cache", json);
    }

    @Override
    public void stop() {
        TaggedTask preferences = TaggedTask.getInstance();
        final String cached = preferences.getStringPref("ai_chat_cache", "");
        if (TextUtils.isEmpty(cached)) {
            return;
        }
        final Type type = new ChatListLoadToken().getType();
        final List<AIChatListItem> aiChatList = (List<AIChatListItem>) JsonUtil.fromJson(cached, type);
        for (AIChatListItem item : aiChatList) {
            cache.put(item.getSid(), item);
        }
        ArrayList<AIChatListItem> aiChatList2 = new ArrayList<>(cache.values());
        if(listener != null) ((TextObserver) listener).onChatListUpdated(aiChatList2);
    }

    @Override
    public boolean isRunning() {
        return busy;
    }

    @Override
    public void reset() {
        if(llm != null) {
            llm.clearHistory();
        }
        cache.clear();
        final TaggedTask preferences = TaggedTask.getInstance();
        preferences.putStringPref("ai_chat_cache", "");
        ArrayList<AIChatListItem> aiChatList2 = new ArrayList<>();
        if(listener != null) ((TextObserver) listener).onChatListUpdated(aiChatList2);
    }

    @Override
    public AIChatListItem findChatItem(final String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        return (AIChatListItem) cache.get(sessionId);
    }

    @Override
    public void addListener(TextObserver listener) {
        this.listener = listener;
    }

    @Override
    public void removeListener(final TextObserver listener) {
        this.historyListener = listener;
    }
}
