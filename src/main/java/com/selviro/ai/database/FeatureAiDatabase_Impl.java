/*
 * Room database implementation for the `simul_interp_info` and `record_info` tables.
 * `createOpenHelper` wires a `RoomOpenHelper` around a `DatabaseOpenDelegate` built with this
 * database. `createInvalidationTracker` makes observers react to writes on both tables. Each DAO
 * is created lazily on first request and then shared. `clearAllTables` empties both tables in one
 * transaction and then compacts the file. The static accessors hand `RoomDatabase`'s `mDatabase`
 * and `mCallbacks` fields to code outside the class.
 */
package com.selviro.ai.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import core.AppContext;

import app.device5.DeviceManager;
import app.device5.TaggedHolder;

import dbsupport.DatabaseOpenDelegate;
import dbsupport.SchemaAutoMigration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


public final class FeatureAiDatabase_Impl extends FeatureAiDatabase {
    /**
     * Stays null until `getRecordDao` first runs. It is `volatile` so the unlocked null check
     * there sees a fully built instance published by another thread.
     */
    public volatile TaggedHolder recordDao;

    public volatile DeviceManager simulInterpDao;

    /**
     * Static so other classes can set the inherited `mDatabase` field on a given instance.
     */
    public static void setDatabase(final FeatureAiDatabase_Impl _this, final SupportSQLiteDatabase database) {
        _this.mDatabase = database;
    }

    /**
     * This and every other `getCallback*` method below return the same `mCallbacks` list
     * reference, so changes made through any of them show in all.
     */
    public static List getCallbacks(final FeatureAiDatabase_Impl _this) {
        return _this.mCallbacks;
    }

    public static List getCallbackList(final FeatureAiDatabase_Impl _this) {
        return _this.mCallbacks;
    }

    public static List getCallbackItems(final FeatureAiDatabase_Impl _this) {
        return _this.mCallbacks;
    }

    public static List getCallbackEntries(final FeatureAiDatabase_Impl _this) {
        return _this.mCallbacks;
    }

    public static List getCallbackSnapshot(final FeatureAiDatabase_Impl _this) {
        return _this.mCallbacks;
    }

    public static List getCallbackQueue(final FeatureAiDatabase_Impl _this) {
        return _this.mCallbacks;
    }

    public static List getCallbackRegistry(final FeatureAiDatabase_Impl _this) {
        return _this.mCallbacks;
    }

    public static List getCallbackBuffer(final FeatureAiDatabase_Impl _this) {
        return _this.mCallbacks;
    }

    public static List getCallbackHolder(final FeatureAiDatabase_Impl _this) {
        return _this.mCallbacks;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no shadow tables or views are tracked. Only direct writes to the
        // two named tables trigger invalidation.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, _viewTables, "simul_interp_info", "record_info");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The delegate gets this database plus the numbers 2 and 3. The two strings are the
        // identity hashes `RoomOpenHelper` compares with the stored schema when the file is
        // opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new DatabaseOpenDelegate(this, 2, 3), "3843c367bd4e330c3636dac1c515321b", "95b12ad02b36731e59474027f1585ec2");
        final Context context = config.context;
        // Fails fast if the configuration carries no context, before any helper is built.
        AppContext.checkNotNull(context, "context");
        final SupportSQLiteOpenHelper.Configuration _sQLiteOpenHelperConfiguration = new SupportSQLiteOpenHelper.Configuration(context, config.name, _openCallback, false, false);
        // The helper comes from the configuration's factory, so whichever factory the builder
        // chose decides the SQLite implementation.
        return config.sqliteOpenHelperFactory.create(_sQLiteOpenHelperConfiguration);
    }

    @Override
    public final void clearAllTables() {
        // Rejects calls on the main thread, because the deletes, checkpoint and `VACUUM` below
        // block.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so the two tables are emptied together or not at
            // all.
            beginTransaction();
            _db.execSQL("DELETE FROM `simul_interp_info`");
            _db.execSQL("DELETE FROM `record_info`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs even if a delete threw. The checkpoint moves WAL content into the main file
            // first. `VACUUM` cannot run inside a transaction, so it is skipped while an outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Neither DAO needs a type converter; each maps to an empty list.
        _typeConvertersMap.put(DeviceManager.class, Collections.emptyList());
        _typeConvertersMap.put(TaggedHolder.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List getAutoMigrations(final Map autoMigrationSpecs) {
        // The passed specs map is not read. The result is always one `SchemaAutoMigration(4)`.
        return Arrays.asList(new Migration[]{new SchemaAutoMigration(4)});
    }

    @Override
    public final DeviceManager getSimulInterpDao() {
        // Double-checked locking: the fast path returns without locking once the DAO exists.
        // Inside `synchronized(this)` the check repeats, so two racing threads still create only
        // one `DeviceManager(this, 0)`.
        if (simulInterpDao != null) {
            return simulInterpDao;
        }
        synchronized(this) {
            if(simulInterpDao == null) {
                simulInterpDao = new DeviceManager(this, 0);
            }
            return simulInterpDao;
        }
    }

    @Override
    public final TaggedHolder getRecordDao() {
        // Same double-checked pattern as `getSimulInterpDao`, producing a single `TaggedHolder`
        // per database.
        if (recordDao != null) {
            return recordDao;
        }
        synchronized(this) {
            if(recordDao == null) {
                recordDao = new TaggedHolder(this);
            }
            return recordDao;
        }
    }
}
