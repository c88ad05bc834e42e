/*
 * Room entity for one saved recording in record_info. Each public field maps to one column,
 * renamed by @ColumnInfo where the column name differs. The update and delete adapters both find a
 * row by id.
 */
package com.selviro.ai.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 录音记录（表 record_info）：标题、类型、起止时间、保存时间、时长（毫秒）、标签、音频文件，
 * 以及分段列表、全文、摘要和思维导图（均为 JSON 或文本）。
 */
@Entity(tableName = "record_info")
public class RecordInfoEntity {
    /**
     * With autoGenerate, an entity inserted with id 0 gets a new rowid from SQLite, and that id
     * then keys updates and deletes.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String title;
    @ColumnInfo(name = "record_type")
    public int recordType;
    @ColumnInfo(name = "start_time")
    public long startTime;
    @ColumnInfo(name = "end_time")
    public long endTime;
    @ColumnInfo(name = "add_time")
    public long addTime;
    /**
     * Duration is kept separately from startTime and endTime and is not derived from them here.
     */
    public long duration;
    public String tag;
    @ColumnInfo(name = "file_path")
    public String filePath;
    @ColumnInfo(name = "list_data")
    public String listData;
    @ColumnInfo(name = "text_data")
    public String textData;
    @ColumnInfo(name = "summary_data")
    public String summaryData;
    @ColumnInfo(name = "mind_map_data")
    public String mindMapData;

    @Override
    public String toString() {
        // The log text leaves out tag, the start and end times, and the four large text columns,
        // so printing an entity never dumps a transcript.
        return "RecordInfoEntity{id=" + id + ", title='" + title + "', recordType=" + recordType + ", addTime=" + addTime
                + ", duration=" + duration + ", filePath='" + filePath + "'}";
    }
}
