package com.selviro.ai.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.ai.database.entity.RecordInfoEntity;

/**
 * The record_info DAO's @Update adapter: writes every column of the entity to the row with its id.
 */
public final class RecordUpdateAdapter extends EntityDeletionOrUpdateAdapter<RecordInfoEntity> {

    public RecordUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "UPDATE OR ABORT `record_info` SET `id` = ?,`title` = ?,`record_type` = ?,`start_time` = ?,`end_time` = ?,"
                + "`add_time` = ?,`duration` = ?,`tag` = ?,`file_path` = ?,`list_data` = ?,`text_data` = ?,"
                + "`summary_data` = ?,`mind_map_data` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, RecordInfoEntity entity) {
        statement.bindLong(1, entity.id);
        bindText(statement, 2, entity.title);
        statement.bindLong(3, entity.recordType);
        statement.bindLong(4, entity.startTime);
        statement.bindLong(5, entity.endTime);
        statement.bindLong(6, entity.addTime);
        statement.bindLong(7, entity.duration);
        bindText(statement, 8, entity.tag);
        bindText(statement, 9, entity.filePath);
        bindText(statement, 10, entity.listData);
        bindText(statement, 11, entity.textData);
        bindText(statement, 12, entity.summaryData);
        bindText(statement, 13, entity.mindMapData);
        statement.bindLong(14, entity.id);
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
