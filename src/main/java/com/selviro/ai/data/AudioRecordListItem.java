/*
 * Holds one saved recording for a list as a mutable bean; its five fields start at 0 or null and
 * change only through their setters, with no checks on any value.
 */
package com.selviro.ai.data;

/**
 * 录音列表的一项：记录 id、标题、保存时间和时长（毫秒）
 */
public class AudioRecordListItem {
    /**
     * The id is a long here, while ChatListItem and RecordPartListItem keep their ids as String.
     */
    private long id;
    private String title;
    private long addTime;
    private long duration;
    private String filePath;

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

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        // Each field is joined as it is, so a null title or filePath prints as "null".
        return "AudioRecordListItem{" + "id=" + id + ", title=" + title + ", addTime=" + addTime + ", duration=" + duration + ", filePath=" + filePath + "}";
    }
}
