package com.selviro.ai.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;

/**
 * The @Delete adapter of the two AI tables: deletes the row with the entity's primary key (id)
 * from record_info or simul_interp_info.
 */
public final class EntityDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final String table;

    public EntityDeleteAdapter(RoomDatabase database, String table) {
        super(database);
        this.table = table;
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `" + table + "` WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindLong(1, entity instanceof RecordInfoEntity ? ((RecordInfoEntity) entity).id
                : ((SimulInterpInfoEntity) entity).id);
    }
}
