/*
 * Binds a SimulInterpInfoEntity into an UPDATE that rewrites all seven columns of the row whose id
 * matches, reusing a_2.bindText for nullable text.
 */
package b3;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.ai.database.entity.SimulInterpInfoEntity;

/**
 * The update adapter of the simul_interp_info DAO (app.device5.DeviceManager kind 0): writes every
 * column of the row with the entity's id.
 */
public final class m_2 extends EntityDeletionOrUpdateAdapter<Object> {

    public final Object dao;
    public final int kind;

    public m_2(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // OR ABORT makes a constraint violation abort this statement.
        return "UPDATE OR ABORT `simul_interp_info` SET `id` = ?,`title` = ?,`src_language` = ?,`tran_language` = ?,`start_time` = ?,`end_time` = ?,`data` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        SimulInterpInfoEntity info = (SimulInterpInfoEntity) entity;
        statement.bindLong(1, info.id);
        a_2.bindText(statement, 2, info.title);
        a_2.bindText(statement, 3, info.srcLanguage);
        a_2.bindText(statement, 4, info.tranLanguage);
        statement.bindLong(5, info.startTime);
        statement.bindLong(6, info.endTime);
        a_2.bindText(statement, 7, info.data);
        // The id is bound twice, at 1 as the new value and at 8 in the WHERE, so the row keeps its
        // id; an id with no stored row updates nothing.
        statement.bindLong(8, info.id);
    }
}
