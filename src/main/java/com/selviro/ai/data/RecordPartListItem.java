/*
 * Holds one timed piece of a transcript: a String id linking it to its record, the text and its
 * time offset, all stored as given.
 */
package com.selviro.ai.data;

/**
 * 录音转写的一段：所属记录 id、文字和相对录音开始的时间（毫秒）
 */
public class RecordPartListItem {
    private String id;
    private String data;
    private long time;

    public RecordPartListItem() {
    }

    /**
     * time is not checked, so a negative or out-of-order value is kept exactly as passed.
     */
    public RecordPartListItem(String id, String data, long time) {
        this.id = id;
        this.data = data;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "RecordPartListItem{" + "id=" + id + ", data=" + data + ", time=" + time + "}";
    }
}
