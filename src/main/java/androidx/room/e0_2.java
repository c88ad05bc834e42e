package androidx.room;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Room's RoomSQLiteQuery under the build's short names: k(count, sql) takes one from the pool,
 * z(i) binds NULL, s(i, text) binds text (1-based), E() gives it back.
 */
public final class e0_2 implements SupportSQLiteQuery {

    private final RoomSQLiteQuery query;

    private e0_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static e0_2 k(int argumentCount, String sql) {
        return new e0_2(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    public void z(int index) {
        query.bindNull(index);
    }

    public void s(int index, String value) {
        query.bindString(index, value);
    }

    public void E() {
        query.release();
    }

    @Override
    public String getSql() {
        return query.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        query.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return query.getArgCount();
    }
}
