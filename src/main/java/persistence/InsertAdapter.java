package persistence;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvozo.devicemanager.db.BaseDevice;
import com.galvozo.devicemanager.db.BlockRecord;

/**
 * Inserts (or replaces) one row; kind 7 a BaseDevice into base_device, kind 8 a BlockRecord into
 * block_record. The values are bound as parameters.
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    public final Object dao;
    public final int kind;

    public InsertAdapter(Object dao, RoomDatabase db, int kind) {
        super(db);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return kind == 7
                ? "INSERT OR REPLACE INTO `base_device` (`address`,`name`,`random`) VALUES (?,?,?)"
                : "INSERT OR REPLACE INTO `block_record` (`address`,`block_time`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement stmt, Object entity) {
        if (kind == 7) {
            BaseDevice device = (BaseDevice) entity;
            bindString(stmt, 1, device.address);
            bindString(stmt, 2, device.name);
            if (device.random == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindBlob(3, device.random);
            }
        } else {
            BlockRecord record = (BlockRecord) entity;
            bindString(stmt, 1, record.address);
            stmt.bindLong(2, record.blockTime);
        }
    }

    static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }
}
