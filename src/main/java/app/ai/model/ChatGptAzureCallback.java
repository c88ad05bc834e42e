/*
 * Handles the asynchronous reply to a chat completion request that GptChatModel enqueues. Either
 * outcome clears the model's busy flag. A ready response passes the first choice's message text to
 * notifyStatus as the session's whole entry, then signals the history listener. If the body,
 * choices, message or content is missing, handling stops silently with busy already cleared.
 */
package app.ai.model;

import android.text.TextUtils;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

import app.ai.callback.Logger;
import app.viewmodel2.TextObserver;

import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;

import java.util.List;

public final class ChatGptAzureCallback implements ErrorCallback {

    public final GptChatModel model;
    public final String sessionId;

    public ChatGptAzureCallback(GptChatModel model, String sessionId) {
        this.model = model;
        this.sessionId = sessionId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Logger.error("AIChatModelImplGptAzure", "chatCompletions onFailure " + t.getMessage());
        // Failure also clears busy, so isRunning stops reporting true after a request error.
        model.busy = false;
    }

    @Override
    public void onResponse(Call call, MediaHelper response) {
        // Busy is cleared before any check, so every early return below still leaves the model
        // idle.
        model.busy = false;
        if (response.isReady()) {
            // The parsed body is read from the helper's factory field and cast to the completions
            // type.
            ChatGptCompletionsResponse gptResponse = (ChatGptCompletionsResponse) response.factory;
            Logger.info("AIChatModelImplGptAzure", "ChatGptCompletionsResponse " + gptResponse);
            if (gptResponse == null) {
                return;
            }
            List<ChatGptCompletionsResponse.Choices> choices = gptResponse.getChoices();
            if (choices == null || choices.isEmpty()) {
                return;
            }
            // Only the first choice is used; any further choices are ignored.
            ChatGptMessages message = choices.get(0).getMessage();
            if (message == null) {
                return;
            }
            String content = message.getContent();
            Logger.info("AIChatModelImplGptAzure", "content " + content);
            if (content != null) {
                // Removing the entry first means notifyStatus finds nothing to prepend, so the
                // stored text is this reply alone. Re-inserting also moves the session to the end
                // of the LinkedHashMap order.
                model.cache.remove(sessionId);
                model.notifyStatus(1, sessionId, content);
                // onChatFinished fires only for a non-empty session id and a set history listener,
                // which is cast to TextObserver.
                if(!TextUtils.isEmpty(sessionId) && model.historyListener != null) {
                    ((TextObserver) model.historyListener).onChatFinished(sessionId);
                }
            }
        } else {
            Logger.error("AIChatModelImplGptAzure", "response failed");
        }
    }
}
