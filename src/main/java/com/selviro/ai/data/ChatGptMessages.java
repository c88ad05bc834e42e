/*
 * Carries one chat message as a role string and its text, the unit that both the chat request body
 * and the completion reply hold in their message lists.
 */
package com.selviro.ai.data;

/**
 * 对话消息：角色（system、user、assistant）和内容
 */
public class ChatGptMessages {
    private String role;
    private String content;

    /**
     * Leaves role and content null until they are set.
     */
    public ChatGptMessages() {
    }

    /**
     * role is not checked against any list of values.
     */
    public ChatGptMessages(String role, String content) {
        this.role = role;
        this.content = content;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ChatGptMessages{" + "role=" + role + ", content=" + content + "}";
    }
}
