package b3;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * A statement of the work tag DAO (app.device5.DeviceManager kind 6): deletes the tags of one
 * work spec (bound at index 1).
 */
public final class f_2 extends SharedSQLiteStatement {

    public final Object dao;
    public final int kind;

    public f_2(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM worktag WHERE work_spec_id=?";
    }
}
