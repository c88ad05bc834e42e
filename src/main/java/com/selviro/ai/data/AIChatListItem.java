/*
 * A mutable chat message bean. The no-argument constructor leaves every field at its default, and
 * the three-argument one sets only sid, role and msg, so a new message starts as type 0 (text)
 * with no file and not playing until the setters change it.
 */
package com.selviro.ai.data;

/**
 * AI 对话的一条消息：会话 id、角色（0 用户，1 AI）、文字、类型（0 文字，1 图片）、图片文件，以及是否正在朗读
 */
public class AIChatListItem {
    private String sid;
    private int role;
    private String msg;
    private int type;
    private String filePath;
    private boolean playing;

    public AIChatListItem() {
    }

    public AIChatListItem(String sid, int role, String msg) {
        this.sid = sid;
        this.role = role;
        this.msg = msg;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Meant for image messages (type 1), but nothing here checks that type and path agree.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public String toString() {
        // Prints msg and filePath in full, so a long message gives a long log line.
        return "AIChatListItem{" + "sid=" + sid + ", role=" + role + ", msg=" + msg + ", type=" + type + ", filePath=" + filePath + ", playing=" + playing + "}";
    }
}
