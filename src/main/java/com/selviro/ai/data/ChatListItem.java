/*
 * Holds one line of a two-way translated conversation: source text and language, translated text
 * and language, the Role of the speaker, a time value and a playing flag. The flag is the only
 * field the seven-argument constructor does not take, so every line built that way starts with
 * playing false.
 */
package com.selviro.ai.data;

import com.selviro.ai.constant.Role;

/**
 * 对话翻译的一句：id、原文和语言、译文和语言、说话人（A 本机一侧，B 对方）、时间，以及是否正在朗读
 */
public class ChatListItem {
    /**
     * The id is a String, unlike the long ids of the recording and session list items.
     */
    private String id;
    private String src;
    private String srcLang;
    private String trans;
    private String transLang;
    private Role role;
    private long time;
    private boolean playing;

    public ChatListItem() {
    }

    /**
     * The arguments are stored as given, with no null or range checks, so role may be null.
     */
    public ChatListItem(String id, String src, String srcLang, String trans, String transLang, Role role, long time) {
        this.id = id;
        this.src = src;
        this.srcLang = srcLang;
        this.trans = trans;
        this.transLang = transLang;
        this.role = role;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getTransLang() {
        return transLang;
    }

    public void setTransLang(String transLang) {
        this.transLang = transLang;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public String toString() {
        return "ChatListItem{" + "id=" + id + ", src=" + src + ", srcLang=" + srcLang + ", trans=" + trans + ", transLang=" + transLang + ", role=" + role + ", time=" + time + ", playing=" + playing + "}";
    }
}
