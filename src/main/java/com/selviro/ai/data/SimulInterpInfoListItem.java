/*
 * Holds the summary of one simultaneous interpretation session for a list: its id, title, two
 * language strings and start and end times. Everything is set through setters, with defaults of 0
 * and null.
 */
package com.selviro.ai.data;

/**
 * 同传记录列表的一项：记录 id、标题、语言和起止时间
 */
public class SimulInterpInfoListItem {
    private long id;
    private String title;
    private String srcLanguage;
    private String tranLanguage;
    /**
     * startTime and endTime are stored separately, and nothing here relates them; a length is
     * their difference, so 1000 and 61000 give 60000.
     */
    private long startTime;
    private long endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public void setSrcLanguage(String srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    public String getTranLanguage() {
        return tranLanguage;
    }

    public void setTranLanguage(String tranLanguage) {
        this.tranLanguage = tranLanguage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Prints every field as it is.
        return "SimulInterpInfoListItem{" + "id=" + id + ", title=" + title + ", srcLanguage=" + srcLanguage + ", tranLanguage=" + tranLanguage + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
