/*
 * Chat backend that sends each user message as a chat completions request through AzureClient.
 * Replies are kept in an insertion-ordered map from session id to AIChatListItem. isSupported
 * builds and enqueues the request with a ChatGptAzureCallback, which clears busy and stores the
 * reply through notifyStatus. Every change to the map pushes a fresh list copy to the listener.
 * start writes the map as JSON to a preference, stop reads it back and merges it, and reset
 * empties both.
 */
package app.ai.model;

import android.text.TextUtils;

import app.detector.TaggedTask;
import app.viewmodel2.TextObserver;

import api.remote.AzureClient;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import media2.JsonUtil;

public final class GptChatModel implements ChatModelApi {

    /**
     * Receives the full chat list after each change; it is cast to TextObserver, so it must be
     * one.
     */
    public ChatCallback listener;
    /**
     * Raw map from session id to AIChatListItem. values() lists sessions in order of first
     * insertion, since a put on an existing key keeps its place.
     */
    public final LinkedHashMap cache = new LinkedHashMap();
    /**
     * Set through removeListener and told when a reply finishes; it is also cast to TextObserver.
     */
    public ChatCallback historyListener;
    public boolean busy = false;

    public GptChatModel() {
    }

    @Override
    public void release() {
    }

    @Override
    public synchronized boolean isSupported(String sessionId, String msg) {
        // 构造请求参数：系统提示、最近三条历史消息、本次用户消息
        ArrayList<ChatGptMessages> messages = new ArrayList<>();
        ChatGptMessages systemMessage = new ChatGptMessages("system", "You are a assistant.");
        ChatGptMessages userMessage = new ChatGptMessages("user", msg);
        messages.add(systemMessage);
        ArrayList<AIChatListItem> items = new ArrayList<>(cache.values());
        int size = items.size();
        // Only the last three entries go in. With 5 entries startIndex is max(0, 2) = 2, so items
        // 2, 3 and 4 are sent; with 2 entries it is 0 and both are sent.
        int startIndex = Math.max(0, size - 3);
        for (int i = startIndex; i < size; ++i) {
            AIChatListItem item = items.get(i);
            int role = item.getRole();
            // Role 0 becomes a user turn; any other role value becomes an assistant turn.
            if (role == 0) {
                messages.add(new ChatGptMessages("user", item.getMsg()));
            } else {
                messages.add(new ChatGptMessages("assistant", item.getMsg()));
            }
        }
        messages.add(userMessage);
        ChatCompletionsAzureRequestBody payload = new ChatCompletionsAzureRequestBody();
        payload.setMessages(messages);
        // Set just before enqueueing so isRunning reports true while the request is in flight.
        busy = true;
        AzureClient.getClient().chatCompletions("2024-02-15-preview", payload).enqueue(new ChatGptAzureCallback(this, sessionId));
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
        final Type type = new ChatItemListTypeToken().getType();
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
        final Type type = new ChatListTypeToken().getType();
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
