/*
 * Handles the reply to a chat completion request sent after a final speech result. Both outcomes
 * release the fragment's isInputActive guard, so AsrResultCallbacks can send the next request. A
 * ready response is unwrapped step by step, and the first choice's text is spoken through the
 * shared text-to-speech manager.
 */
package app.dialog;

import app.ai.callback.Logger;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.speech.TtsManagerHolder;
import app.text.StringUtils;

import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.response.ChatGptCompletionsResponse;

import java.util.List;

/**
 * 聊天接口请求回调。
 */
public final class ChatCompletionCallback implements ErrorCallback {
    private final VoiceAssistantDialogFragment fragment;

    public ChatCompletionCallback(VoiceAssistantDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Logger.error("VoiceAssistantDialogFragment", "startChat onFailure " + t.getMessage());
        // Without this reset, a failed request would block every later chat request from the
        // dialog.
        this.fragment.isInputActive = false;
    }

    @Override
    public void onResponse(Call call, MediaHelper response) {
        // Cleared before any check, so even an unusable response frees the guard.
        this.fragment.isInputActive = false;
        if (response.isReady()) {
            ChatGptCompletionsResponse body = (ChatGptCompletionsResponse) response.factory;
            Logger.debug("VoiceAssistantDialogFragment", "startChat " + body);
            if (body == null) {
                Logger.error("VoiceAssistantDialogFragment", "startChat response error");
            } else {
                // 获取 AI 助手回复的内容
                List<ChatGptCompletionsResponse.Choices> choices = body.getChoices();
                if (choices == null || choices.isEmpty()) {
                    Logger.error("VoiceAssistantDialogFragment", "startChat choices error");
                } else {
                    // Only the first choice is used; any others are ignored.
                    ChatGptMessages messages = choices.get(0).getMessage();
                    if (messages == null) {
                        Logger.error("VoiceAssistantDialogFragment", "startChat messages error");
                    } else {
                        String content = messages.getContent();
                        Logger.debug("VoiceAssistantDialogFragment", "startChat content " + content);
                        // Empty content is neither spoken nor restarts the timeout.
                        if (!StringUtils.isEmpty(content)) {
                            // 播放回复内容
                            TtsManagerHolder.ttsManager.speak("VoiceAssistantDialogFragment", content, "cn");
                            // Restarts the dialog timeout once speech is queued, as
                            // AsrResultCallbacks does after a final result.
                            this.fragment.scheduleTimeout();
                        }
                    }
                }
            }
        } else {
            Logger.error("VoiceAssistantDialogFragment", "startChat response failed");
        }
    }
}
