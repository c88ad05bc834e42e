package statement;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * A reusable base_device statement: kind 0 deletes the row of one address (bound as ?), kind 1
 * deletes all rows.
 */
public final class DeleteStatement extends SharedSQLiteStatement {
    public final int kind;

    public DeleteStatement(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return kind == 0 ? "DELETE FROM base_device WHERE address = ?" : "DELETE FROM base_device";
    }
}
