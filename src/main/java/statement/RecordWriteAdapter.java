/*
 * Binds one BlockRecord into the Room update or delete of block_record, choosing the SQL by kind.
 * Any kind other than 1 deletes. Binding reuses the null-aware string helper of
 * EntityWriteAdapter.
 */
package statement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvozo.devicemanager.db.BlockRecord;

/**
 * Updates (kind 1) or deletes (kind 0) a block_record row, found by its address.
 */
public final class RecordWriteAdapter extends EntityDeletionOrUpdateAdapter<BlockRecord> {
    public final int kind;

    public RecordWriteAdapter(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return kind == 1
                ? "UPDATE OR ABORT `block_record` SET `address` = ?,`block_time` = ? WHERE `address` = ?"
                : "DELETE FROM `block_record` WHERE `address` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, BlockRecord record) {
        if (kind == 1) {
            EntityWriteAdapter.bindString(stmt, 1, record.address);
            // blockTime is a primitive long, so it always binds a number and is never NULL.
            stmt.bindLong(2, record.blockTime);
            // The address is bound again as the WHERE key, so the row keeps its address.
            EntityWriteAdapter.bindString(stmt, 3, record.address);
        } else {
            EntityWriteAdapter.bindString(stmt, 1, record.address);
        }
    }
}
