/*
 * Room's open helper drives this delegate. createAllTables builds both tables in a new file.
 * onCreate and dropAllTables relay to the registered callbacks through notifyCallbacks. onOpen
 * attaches the connection and then runs each callback's onOpen. onValidateSchema checks the stored
 * tables against the column lists, which describe the same tables as the CREATE statements, so the
 * two change together.
 */
package dbsupport;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selviro.ai.database.FeatureAiDatabase_Impl;

import java.util.List;

/**
 * Schema of a Room database at its current version: creates and drops the tables, opens the
 * database for Room and checks that the stored tables have the expected columns. kind 2 is the AI
 * feature database (simul_interp_info and record_info).
 */
public final class DatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * Only names are listed here; validate checks that each one appears in the table read from the
     * file.
     */
    public static final String[] SIMUL_INTERP_COLUMNS = {"id", "title", "src_language", "tran_language", "start_time", "end_time", "data"};
    /**
     * mind_map_data is the column SchemaAutoMigration adds, so a record_info table still at
     * version 2 fails validation on it.
     */
    public static final String[] RECORD_COLUMNS = {"id", "title", "record_type", "start_time", "end_time", "add_time", "duration", "tag", "file_path", "list_data", "text_data", "summary_data", "mind_map_data"};
    public final RoomDatabase database;
    public final int kind;

    /**
     * database must be a FeatureAiDatabase_Impl, because onOpen and notifyCallbacks cast it to
     * that type; version goes to Room's base delegate.
     */
    public DatabaseOpenDelegate(RoomDatabase database, int kind, int version) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run on a file that already holds the table, and the
        // NOT NULL time columns need a value on every insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `simul_interp_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `src_language` TEXT, `tran_language` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `data` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `record_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `record_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `add_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `tag` TEXT, `file_path` TEXT, `list_data` TEXT, `text_data` TEXT, `summary_data` TEXT, `mind_map_data` TEXT)");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Both tables are already gone by the time the callbacks hear onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `simul_interp_info`");
        db.execSQL("DROP TABLE IF EXISTS `record_info`");
        notifyCallbacks(db, false);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        notifyCallbacks(db, true);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored first, so the database object holds it before the invalidation
        // tracker is set up on it and before any callback runs.
        FeatureAiDatabase_Impl.setDatabase((FeatureAiDatabase_Impl) database, db);
        database.getInvalidationTracker().internalInit$room_runtime_release(db);
        // A null list means no callback is told, but the tracker setup above has already run.
        List<RoomDatabase.Callback> callbacks = (List<RoomDatabase.Callback>) FeatureAiDatabase_Impl.getCallbacks((FeatureAiDatabase_Impl) database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    // create true: the database was just created; false: its tables were dropped for a destructive migration.
    private void notifyCallbacks(SupportSQLiteDatabase db, boolean create) {
        List<RoomDatabase.Callback> callbacks = (List<RoomDatabase.Callback>) FeatureAiDatabase_Impl.getCallbacks((FeatureAiDatabase_Impl) database);
        if (callbacks == null) {
            return;
        }
        for (RoomDatabase.Callback callback : callbacks) {
            if (create) {
                callback.onCreate(db);
            } else {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // If simul_interp_info fails, its result is returned and record_info is never read.
        RoomOpenHelper.ValidationResult result = validate(db, "simul_interp_info", SIMUL_INTERP_COLUMNS);
        return result.isValid ? validate(db, "record_info", RECORD_COLUMNS) : result;
    }

    private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db, String table, String[] columns) {
        // Only column names are compared; column types, nullability and extra columns are not
        // checked.
        TableInfo found = TableInfo.read(db, table);
        for (String column : columns) {
            if (!found.columns.containsKey(column)) {
                // The first missing name ends the loop, and the message gives that name followed
                // by the table info that was read.
                return new RoomOpenHelper.ValidationResult(false, table + "(com.selviro.ai.database.entity).\n Expected column: " + column + "\n Found:\n" + found);
            }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
