/*
 * Room update adapter for record_info. createQuery supplies an UPDATE with fourteen placeholders,
 * and bind fills them from one RecordInfoEntity, so a call rewrites the whole row whose id
 * matches.
 */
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
        // The SET list follows the same column order as the insert binding, and the WHERE id takes
        // placeholder 14. UPDATE OR ABORT makes a constraint conflict abort this statement.
        return "UPDATE OR ABORT `record_info` SET `id` = ?,`title` = ?,`record_type` = ?,`start_time` = ?,`end_time` = ?,"
                + "`add_time` = ?,`duration` = ?,`tag` = ?,`file_path` = ?,`list_data` = ?,`text_data` = ?,"
                + "`summary_data` = ?,`mind_map_data` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, RecordInfoEntity entity) {
        // bindColumns fills placeholders 1 to 13, so the SET column order above must stay in step
        // with it.
        app.dao.RecordInsertAdapter.bindColumns(statement, entity);
        // The row is found by the entity's own id. Placeholder 1 also writes id back with the same
        // value.
        statement.bindLong(14, entity.id);
    }
}
