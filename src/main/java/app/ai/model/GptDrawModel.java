/*
 * Keeps a chat list of image prompts and drawings keyed by sid, and sends prompts to an Azure
 * image-generation client. sendMessage marks the model busy and posts a request whose reply
 * GptDrawCallback handles. Drawings come back through notifyDrawResult into upsertMessage, which
 * updates the map and pushes a full copy of the list to the listener. History is stored as JSON in
 * the single ai_draw_cache preference, which loadHistory, saveHistory and clearHistory all read or
 * write.
 */
package app.ai.model;

import android.text.TextUtils;

import api.remote.AzureClient;

import app.detector.TaggedTask;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.request.ImageGenerationAzureRequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import media2.JsonUtil;

public final class GptDrawModel implements ChatModel {
    /**
     * Insertion-ordered, so the listener's list follows the order in which sids were first added;
     * putting an existing sid again keeps its place.
     */
    public final LinkedHashMap<String, AIChatListItem> items = new LinkedHashMap<>();
    public AsrCallback listener;
    public boolean chatting = false;

    @Override
    public boolean isBusy() {
        return chatting;
    }

    @Override
    public void setListener(AsrCallback listener) {
        this.listener = listener;
    }

    @Override
    public synchronized boolean sendMessage(String sid, String text) {
        // There is no busy check: a new request goes out even while chatting is already true, and
        // the method always returns true.
        chatting = true;
        ImageGenerationAzureRequestBody request = new ImageGenerationAzureRequestBody();
        request.setPrompt(text);
        AzureClient.getClient()
                .createImage("2024-04-01-preview", request)
                .y0(new GptDrawCallback(this, sid, text));
        return true;
    }

    @Override
    public void clearHistory() {
        items.clear();
        // An empty string is what loadHistory treats as no stored history.
        TaggedTask.getInstance().putStringPref("ai_draw_cache", "");
        List<AIChatListItem> list = new ArrayList<>();
        AsrCallback l = listener;
        if (l != null) l.onResult(list);
    }

    @Override
    public void loadHistory() {
        TaggedTask sp = TaggedTask.getInstance();
        String json = sp.getStringPref("ai_draw_cache", "");
        if (TextUtils.isEmpty(json)) return;
        Type type = new ChatListTypeTokenA().getType();
        List<AIChatListItem> list = (List<AIChatListItem>) JsonUtil.fromJson(json, type);
        // A loaded item whose sid is already in the map replaces that entry in place.
        for (AIChatListItem item : list) items.put(item.getSid(), item);
        List<AIChatListItem> all = new ArrayList<>(items.values());
        AsrCallback l = listener;
        if (l != null) l.onResult(all);
    }

    @Override
    public void saveHistory() {
        List<AIChatListItem> list = new ArrayList<>(items.values());
        // An empty map is never written, so clearing items in memory alone leaves the stored
        // history as it was.
        if (!list.isEmpty()) {
            String json = JsonUtil.toJson(list, new ChatListTypeTokenB().getType());
            TaggedTask.getInstance().putStringPref("ai_draw_cache", json);
        }
    }

    @Override
    public void updateMessage(int role, String sid, String text) {
        upsertMessage(role, sid, text, "");
    }

    @Override
    public void release() {
        // no-op
    }

    /**
     * A requested image arrived: status 0 is a finished drawing, stored as the answer to the
     * prompt with the image file; any other status keeps the prompt text alone.
     */
    public void notifyDrawResult(int status, String sid, String prompt, String path) {
        upsertMessage(1, sid, prompt, status == 0 ? path : "");
    }

    public void upsertMessage(int role, String sid, String text, String filePath) {
        // A new item takes the given role only for an unseen sid; an existing item keeps its role
        // while its text and type change.
        AIChatListItem item = items.get(sid);
        if (item == null) item = new AIChatListItem(sid, role, text);
        // Example: an empty filePath gives type 0 with the text alone, and "/images/ai/x.png"
        // gives type 1 with that path stored beside the text.
        if (TextUtils.isEmpty(filePath)) {
            item.setType(0);
            item.setMsg(text);
        } else {
            item.setType(1);
            item.setMsg(text);
            item.setFilePath(filePath);
        }
        items.put(sid, item);
        List<AIChatListItem> list = new ArrayList<>(items.values());
        AsrCallback l = listener;
        if (l != null) l.onResult(list);
    }
}
