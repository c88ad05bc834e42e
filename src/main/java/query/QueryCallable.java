/*
 * Turns a prepared Room query into a list of BaseDevice objects. call() runs the query on the
 * DAO's database, maps each cursor row to one device, and closes the cursor. finalize() releases
 * the query once this object is collected.
 */
package query;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galvozo.devicemanager.db.BaseDevice;
import com.galvozo.devicemanager.db.BaseDeviceDao_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a DAO query for a LiveData. Kind 1: every base_device row as a list of BaseDevice. The
 * query is released when the LiveData no longer needs it (release()).
 */
public final class QueryCallable implements Callable<List<BaseDevice>> {
    public final Object dao;
    public final int kind;
    public final RoomSQLiteQuery query;

    public QueryCallable(Object dao, int kind, RoomSQLiteQuery query) {
        this.dao = dao;
        this.kind = kind;
        this.query = query;
    }

    @Override
    public List<BaseDevice> call() {
        // The dao must be a BaseDeviceDao_Impl; any other object makes this cast throw
        // ClassCastException.
        BaseDeviceDao_Impl impl = (BaseDeviceDao_Impl) dao;
        Cursor cursor = DBUtil.query(impl.__db, query, false, null);
        try {
            // Column indices are looked up once by name, before the row loop, and a missing column
            // throws here.
            int address = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int random = CursorUtil.getColumnIndexOrThrow(cursor, "random");
            List<BaseDevice> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A SQL NULL in any column becomes a null argument instead of a default; random is
                // read as raw bytes.
                result.add(new BaseDevice(
                        cursor.isNull(address) ? null : cursor.getString(address),
                        cursor.isNull(name) ? null : cursor.getString(name),
                        cursor.isNull(random) ? null : cursor.getBlob(random)));
            }
            return result;
        } finally {
            // Closing in finally frees the cursor even when a column lookup or a row read throws.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // The query is released only when this callable is garbage-collected, so it stays usable
        // across repeated call() runs until then.
        query.release();
    }
}
