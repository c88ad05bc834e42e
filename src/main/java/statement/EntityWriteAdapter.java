/*
 * Builds and binds the Room statement that writes one BaseDevice into base_device, choosing
 * between update and delete by kind. Room asks createQuery for the SQL once, then calls bind for
 * each entity before running it, so the placeholder order here must match the order in the query.
 * Any kind other than 1 acts as a delete.
 */
package statement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvozo.devicemanager.db.BaseDevice;

/**
 * Updates (kind 1) or deletes (kind 0) a base_device row, found by its address.
 */
public final class EntityWriteAdapter extends EntityDeletionOrUpdateAdapter<BaseDevice> {
    public final int kind;

    public EntityWriteAdapter(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Any conflict the update causes aborts the statement instead of replacing or ignoring
        // rows.
        return kind == 1
                ? "UPDATE OR ABORT `base_device` SET `address` = ?,`name` = ?,`random` = ? WHERE `address` = ?"
                : "DELETE FROM `base_device` WHERE `address` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, BaseDevice device) {
        if (kind == 1) {
            // The address fills both the new value and the WHERE key, so an update never moves a
            // row to another address.
            bindString(stmt, 1, device.address);
            bindString(stmt, 2, device.name);
            // A null random blob is bound as SQL NULL rather than passed to bindBlob.
            if (device.random == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindBlob(3, device.random);
            }
            bindString(stmt, 4, device.address);
        } else {
            bindString(stmt, 1, device.address);
        }
    }

    /**
     * Shared with RecordWriteAdapter: a null string binds SQL NULL instead of reaching bindString.
     */
    static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }
}
