/*
 * Holds one piece of a live transcription with its translation: a tag, a session id, the
 * recognized text with its state, and the translated text with its own state. The two states are
 * stored separately, so one object can carry final recognized text with no translation or only a
 * partial one. Every field has a setter, so a holder can be updated in place.
 */
package com.selviro.ai.data;

/**
 * 实时转写（带翻译）的一段结果：标签、会话 id、识别状态（0 开始，1 中间，2 最终）、源语言和文字，
 * 翻译状态（0 无，1 中间，2 最终）、目标语言和译文
 */
public class RTASRData {
    private String tag;
    private String sid;
    /**
     * dataState is stored as given, and no check keeps it within 0 to 2.
     */
    private int dataState;
    private String srcLang;
    private String data;
    /**
     * tranState is independent of dataState; for example, dataState 2 with tranState 0 is final
     * source text with no translation.
     */
    private int tranState;
    private String transLang;
    private String transData;

    public RTASRData() {
    }

    /**
     * Sets every field at once, whereas the no-argument constructor leaves the strings null and
     * both states at 0.
     */
    public RTASRData(String tag, String sid, int dataState, String srcLang, String data, int tranState, String transLang, String transData) {
        this.tag = tag;
        this.sid = sid;
        this.dataState = dataState;
        this.srcLang = srcLang;
        this.data = data;
        this.tranState = tranState;
        this.transLang = transLang;
        this.transData = transData;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getDataState() {
        return dataState;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTranState() {
        return tranState;
    }

    public void setTranState(int tranState) {
        this.tranState = tranState;
    }

    public String getTransLang() {
        return transLang;
    }

    public void setTransLang(String transLang) {
        this.transLang = transLang;
    }

    public String getTransData() {
        return transData;
    }

    public void setTransData(String transData) {
        this.transData = transData;
    }

    @Override
    public String toString() {
        // Joins all eight fields as they are, with null shown as "null".
        return "RTASRData{" + "tag=" + tag + ", sid=" + sid + ", dataState=" + dataState + ", srcLang=" + srcLang + ", data=" + data + ", tranState=" + tranState + ", transLang=" + transLang + ", transData=" + transData + "}";
    }
}
