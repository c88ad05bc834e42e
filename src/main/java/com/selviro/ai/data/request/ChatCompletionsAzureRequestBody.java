/*
 * Builds the body of a chat completion request: an ordered message list plus defaults of 800
 * tokens and temperature 0.7, which callers may override.
 */
package com.selviro.ai.data.request;

import com.selviro.ai.data.ChatGptMessages;

import java.util.ArrayList;

/**
 * Azure OpenAI Chat Completions 的请求体：按顺序的对话消息，以及回答长度和随机性。
 */
public class ChatCompletionsAzureRequestBody {
    /**
     * Starts as an empty list that callers can add to directly; setMessages replaces it with the
     * caller's own list object.
     */
    private ArrayList<ChatGptMessages> messages = new ArrayList<>();
    /**
     * The field name keeps the snake_case key when the body is serialized by field name, as Gson
     * does.
     */
    private int max_tokens = 800;
    private double temperature = 0.7;

    public ArrayList<ChatGptMessages> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<ChatGptMessages> messages) {
        this.messages = messages;
    }

    public int getMaxTokens() {
        return max_tokens;
    }

    public void setMaxTokens(int maxTokens) {
        this.max_tokens = maxTokens;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
}
