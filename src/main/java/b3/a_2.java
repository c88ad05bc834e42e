/*
 * Builds and binds one Room insert statement per kind. Kind 6 gets the two-column WorkTag insert,
 * and every other kind gets the seven-column simul_interp_info insert. bindText is shared with
 * m_2.
 */
package b3;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.ai.database.entity.SimulInterpInfoEntity;

/**
 * The insert adapter of a DAO built on app.device5.DeviceManager, chosen by kind: 10 inserts a
 * SimulInterpInfoEntity into simul_interp_info (a new row when id is 0); 6 inserts a work tag row
 * given as {tag, workSpecId}, ignoring one already stored.
 */
public final class a_2 extends EntityInsertionAdapter<Object> {

    public final Object dao;
    public final int kind;

    public a_2(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        if (kind == 6) {
            return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
        }
        // nullif turns a bound id of 0 into NULL, and OR REPLACE overwrites any stored row that
        // collides with the inserted one.
        return "INSERT OR REPLACE INTO `simul_interp_info` (`id`,`title`,`src_language`,`tran_language`,`start_time`,`end_time`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        if (kind == 6) {
            // Row element 0 binds to tag and element 1 to work_spec_id, matching the column order
            // of the query.
            Object[] row = (Object[]) entity;
            bindText(statement, 1, (String) row[0]);
            bindText(statement, 2, (String) row[1]);
            return;
        }
        SimulInterpInfoEntity info = (SimulInterpInfoEntity) entity;
        // Indexes 1 to 7 follow the column list of the insert query.
        statement.bindLong(1, info.id);
        bindText(statement, 2, info.title);
        bindText(statement, 3, info.srcLanguage);
        bindText(statement, 4, info.tranLanguage);
        statement.bindLong(5, info.startTime);
        statement.bindLong(6, info.endTime);
        bindText(statement, 7, info.data);
    }

    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        // Null strings are bound through bindNull, since bindString is meant for non-null values.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
