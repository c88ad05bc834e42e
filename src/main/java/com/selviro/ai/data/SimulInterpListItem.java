/*
 * Holds one interpreted sentence: a numeric id, the session string it belongs to, the source and
 * translated text with their languages, and a time. The full constructor fills every field at
 * once; the empty one leaves id and time at 0 and the strings null for the setters to fill.
 */
package com.selviro.ai.data;

/**
 * 同声传译的一句：序号、会话 id、原文、译文、源语言、目标语言和时间
 */
public class SimulInterpListItem {
    /**
     * id is an int and sid is a String; they are separate values, and neither is derived from the
     * other.
     */
    private int id;
    private String sid;
    private String src;
    private String tran;
    private String srcLang;
    private String tranLang;
    private long time;

    public SimulInterpListItem() {
    }

    /**
     * Stores the arguments in order, with no null or range checks.
     */
    public SimulInterpListItem(int id, String sid, String src, String tran, String srcLang, String tranLang, long time) {
        this.id = id;
        this.sid = sid;
        this.src = src;
        this.tran = tran;
        this.srcLang = srcLang;
        this.tranLang = tranLang;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTran() {
        return tran;
    }

    public void setTran(String tran) {
        this.tran = tran;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getTranLang() {
        return tranLang;
    }

    public void setTranLang(String tranLang) {
        this.tranLang = tranLang;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SimulInterpListItem{" + "id=" + id + ", sid=" + sid + ", src=" + src + ", tran=" + tran + ", srcLang=" + srcLang + ", tranLang=" + tranLang + ", time=" + time + "}";
    }
}
