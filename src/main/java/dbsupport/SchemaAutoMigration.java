package dbsupport;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Automatic migration of the AI feature database from version 2 to 3 (kind 4): the record table
 * gains its mind-map column.
 */
public final class SchemaAutoMigration extends Migration {
    public final int kind;

    public SchemaAutoMigration(int kind) {
        super(2, 3);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `record_info` ADD COLUMN `mind_map_data` TEXT");
    }
}
