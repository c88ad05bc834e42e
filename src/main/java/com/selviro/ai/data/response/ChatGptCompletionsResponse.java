/*
 * Maps the reply of a chat completion call; every field is filled from the reply, and choices is
 * the only one a caller can replace through a setter.
 */
package com.selviro.ai.data.response;

import com.selviro.ai.data.ChatGptMessages;

import java.util.List;

/**
 * Chat Completions 接口的返回：id、模型和候选回答（每个候选含序号、消息和结束原因）。
 */
public class ChatGptCompletionsResponse {
    private String id;
    private String model;
    private List<Choices> choices;

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public List<Choices> getChoices() {
        return choices;
    }

    public void setChoices(List<Choices> choices) {
        this.choices = choices;
    }

    /**
     * One candidate answer; its text is read as getChoices().get(i).getMessage().getContent(), and
     * choices may be null or empty when the reply has none.
     */
    public static class Choices {
        private int index;
        private ChatGptMessages message;
        /**
         * The snake_case name matches the reply key under field-name mapping, and the getter
         * exposes it as getFinishReason.
         */
        private String finish_reason;

        public int getIndex() {
            return index;
        }

        public ChatGptMessages getMessage() {
            return message;
        }

        public void setMessage(ChatGptMessages message) {
            this.message = message;
        }

        public String getFinishReason() {
            return finish_reason;
        }
    }

    @Override
    public String toString() {
        // Prints only the number of choices, which is 0 when the list is null.
        return "ChatGptCompletionsResponse{id=" + id + ", model=" + model + ", choices=" + (choices == null ? 0 : choices.size()) + "}";
    }
}
