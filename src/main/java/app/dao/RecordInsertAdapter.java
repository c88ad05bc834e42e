/*
 * Keeps one record_info row per entity. createQuery gives the statement, and bind fills its 13
 * parameters through bindColumns, which the update adapter reuses before binding the id. Text
 * fields go through bindText, so a null field becomes SQL NULL. Because of OR REPLACE, inserting
 * an entity whose id already exists replaces that row.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.ai.database.entity.RecordInfoEntity;

/**
 * The record_info DAO's insert adapter (TaggedHolder kind 0): every column bound as a parameter;
 * an id of 0 lets the database choose the row id.
 */
public final class RecordInsertAdapter extends EntityInsertionAdapter<RecordInfoEntity> {
    public final Object dao;
    public final int kind;

    public RecordInsertAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // The column list and the order of the ? marks must match the index order in bindColumns
        // exactly. Moving one column here without moving its bind call would write values into the
        // wrong columns.
        return "INSERT OR REPLACE INTO `record_info` (`id`,`title`,`record_type`,`start_time`,`end_time`,`add_time`,"
                + "`duration`,`tag`,`file_path`,`list_data`,`text_data`,`summary_data`,`mind_map_data`) "
                + "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, RecordInfoEntity entity) {
        bindColumns(statement, entity);
    }

    /** Binds the 13 columns in table order; the update adapter binds the id after them. */
    public static void bindColumns(SupportSQLiteStatement statement, RecordInfoEntity entity) {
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
    }

    /**
     * A missing string is bound as NULL rather than being handed to bindString. For example, a
     * record with no summary gets NULL in column 12.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
