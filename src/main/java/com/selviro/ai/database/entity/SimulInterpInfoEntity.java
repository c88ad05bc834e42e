/*
 * Room entity for one simultaneous-interpretation session in simul_interp_info. Each field maps to
 * one column, and the language pair is held as two separate strings.
 */
package com.selviro.ai.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 同声传译记录（表 simul_interp_info）：标题、源语言、目标语言、起止时间，data 是各句的 JSON 列表。
 */
@Entity(tableName = "simul_interp_info")
public class SimulInterpInfoEntity {
    /**
     * Left at 0 on insert, so SQLite assigns the key. The delete adapter binds this id to remove
     * the row.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String title;
    @ColumnInfo(name = "src_language")
    public String srcLanguage;
    @ColumnInfo(name = "tran_language")
    public String tranLanguage;
    @ColumnInfo(name = "start_time")
    public long startTime;
    @ColumnInfo(name = "end_time")
    public long endTime;
    /**
     * The whole sentence list lives in one text column, so reading or changing one sentence means
     * parsing the full value.
     */
    public String data;

    @Override
    public String toString() {
        // Prints the language pair as source->target and omits data, which keeps log lines short
        // even for long sessions.
        return "SimulInterpInfoEntity{id=" + id + ", title='" + title + "', " + srcLanguage + "->" + tranLanguage
                + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
