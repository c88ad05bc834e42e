package statement;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * A reusable block_record statement: kind 0 deletes one address, kind 1 deletes all, kind 2 sets
 * the block time (first ?) of one address (second ?).
 */
public final class RecordStatement extends SharedSQLiteStatement {
    public final int kind;

    public RecordStatement(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM block_record WHERE address = ?";
            case 1:
                return "DELETE FROM block_record";
            default:
                return "UPDATE block_record SET block_time = ? WHERE address = ?";
        }
    }
}
