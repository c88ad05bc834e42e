/*
 * Draws images through a SparkChain LLM built for 1024 by 1024 output and keeps the resulting chat
 * list keyed by sid. The constructor registers a DispatchCallback holding this model, so engine
 * events go to that callback. sendMessage starts one request at a time, guarded by chatting. The
 * list is stored under the ai_draw_cache preference, the same key GptDrawModel uses, so the two
 * share stored history. Every change pushes a fresh copy of the whole list to the listener.
 */
package app.ai.model;

import android.text.TextUtils;

import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMFactory;
import com.selviro.ai.data.AIChatListItem;

import app.ai.callback.DispatchCallback;
import app.ai.callback.Logger;
import app.detector.TaggedTask;

import media2.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class SparkDrawModel implements ChatModel {
    public final LinkedHashMap<String, AIChatListItem> items = new LinkedHashMap<>();
    public final LLM llm;
    public AsrCallback listener;
    public boolean chatting = false;

    public SparkDrawModel() {
        DispatchCallback callback = new DispatchCallback(17, this);
        this.llm = LLMFactory.imageGeneration(1024, 1024);
        this.llm.registerLLMCallbacks(callback);
    }

    @Override
    public boolean isBusy() {
        return chatting;
    }

    @Override
    public void setListener(AsrCallback listener) {
        this.listener = listener;
    }

    @Override
    public void updateMessage(int role, String sid, String text) {
        upsertMessage(role, sid, text, "");
    }

    /**
     * synchronized together with the chatting check, so two callers cannot both start a request.
     */
    @Override
    public synchronized boolean sendMessage(String sid, String text) {
        if (llm == null) {
            Logger.warn("AIDrawModelImplIf", "startChat failed,please setLLMConfig before!");
            return false;
        } else if (chatting) {
            Logger.warn("AIDrawModelImplIf", "isChatting");
            return false;
        } else if (text != null && !TextUtils.isEmpty(text)) {
            Logger.info("AIDrawModelImplIf", "\u7528\u6237\u8f93\u5165\uff1a" + text);
            chatting = true;
            int ret = this.llm.arun(text, sid);
            // Any non-zero code from arun counts as failure, and the model is marked idle again.
            if (ret != 0) {
                Logger.warn("AIDrawModelImplIf", "draw chat failed:\n" + ret);
                chatting = false;
                return false;
            } else {
                chatting = true;
                return true;
            }
        }else {
            Logger.warn("AIDrawModelImplIf", "param");
            return false;
        }
    }

    @Override
    public void clearHistory() {
        items.clear();
        TaggedTask.getInstance().putStringPref("ai_draw_cache", "");
        List<AIChatListItem> list = new ArrayList<>();
        AsrCallback l = listener;
        if (l != null) l.onResult(list);
        LLM llm2 = this.llm;
        // Also clears the engine's own conversation history, beyond the stored list.
        if (llm2 != null) llm2.clearHistory();
    }

    @Override
    public void loadHistory() {
        TaggedTask sp = TaggedTask.getInstance();
        String json = sp.getStringPref("ai_draw_cache", "");
        // A missing or empty preference leaves the map unchanged and the listener uncalled.
        if (TextUtils.isEmpty(json)) return;
        Type type = new SparkChatListLoadType().getType();
        List<AIChatListItem> list = (List<AIChatListItem>) JsonUtil.fromJson(json, type);
        for (AIChatListItem item : list) items.put(item.getSid(), item);
        List<AIChatListItem> all = new ArrayList<>(items.values());
        AsrCallback l = listener;
        if (l != null) l.onResult(all);
    }

    @Override
    public void saveHistory() {
        List<AIChatListItem> list = new ArrayList<>(items.values());
        // An empty map is never written, so the previously stored history stays.
        if (!list.isEmpty()) {
            String json = JsonUtil.toJson(list, new SparkChatListSaveType().getType());
            TaggedTask.getInstance().putStringPref("ai_draw_cache", json);
        }
    }

    @Override
    public void release() {
        LLM llm2 = this.llm;
        if (llm2 == null) {
            Logger.warn("AIDrawModelImplIf", "startChat failed,please setLLMConfig before!");
        } else {
            // Stops the engine; chatting is left as it is.
            llm2.stop();
        }
    }

    public void upsertMessage(int role, String sid, String text, String filePath) {
        AIChatListItem item = items.get(sid);
        // A new item takes the given role only for an unseen sid; an empty filePath stores type 0
        // text, and a non-empty one stores type 1 with the path.
        if (item == null) item = new AIChatListItem(sid, role, text);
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
