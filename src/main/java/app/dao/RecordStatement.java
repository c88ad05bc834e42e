package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * A reusable record_info statement of the record DAO (TaggedHolder kind 0): kind 1 deletes the
 * record whose id is bound as the parameter.
 */
public final class RecordStatement extends SharedSQLiteStatement {
    public final Object dao;
    public final int kind;

    public RecordStatement(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM record_info WHERE id = ?";
    }
}
