/*
 * Implements AppDatabase on Room. createOpenHelper sets up the schema at version 2, checks
 * existing tables against the expected column sets each time the file opens, and hands Room the
 * 1-to-2 migration through getAutoMigrations. Room calls the delegate callbacks (create, drop,
 * migrate, open, validate) while opening the file. onOpen stores the connection and starts the
 * invalidation tracker, which watches device_info and eq_info. DAO instances are built lazily,
 * once per database object, and share this database's transactions. clearAllTables empties both
 * tables in one transaction and then compacts the file.
 */
package com.selviro.sanshui.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.selviro.sanshui.database.dao.DeviceInfoDao;
import com.selviro.sanshui.database.dao.DeviceInfoDao_Impl;
import com.selviro.sanshui.database.dao.EqInfoDao;
import com.selviro.sanshui.database.dao.EqInfoDao_Impl;

import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库创建 🏷️ AppDatabase_Impl
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Lazily filled by deviceInfoDao(). It is volatile so that a thread taking the unlocked first
    // check sees a fully built instance published by another thread.
    private volatile DeviceInfoDao _deviceInfoDao;

    // Filled by eqInfoDao() with the same lazy, double-checked pattern as _deviceInfoDao.
    private volatile EqInfoDao _eqInfoDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 2 is the schema version. A fresh file gets createAllTables at version 2 directly. A
        // version-1 file is first upgraded with a migration from getAutoMigrations and is then
        // validated.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Fresh files get license in the table definition itself, so the 1-to-2 migration
                // only matters for files created at version 1. These column lists must stay equal
                // to what onValidateSchema expects.
                db.execSQL("CREATE TABLE IF NOT EXISTS `device_info` (`mac` TEXT NOT NULL, `ble_mac` TEXT, `product_id` INTEGER NOT NULL, `device_name` TEXT, `location` TEXT, `longitude` TEXT, `latitude` TEXT, `last_record_time` INTEGER NOT NULL, `license` TEXT, PRIMARY KEY(`mac`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `eq_info` (`device_tag` TEXT NOT NULL, `name` TEXT NOT NULL, `is_custom` INTEGER NOT NULL, `custom_index` INTEGER NOT NULL, `freq` TEXT, `gain` TEXT, PRIMARY KEY(`device_tag`, `custom_index`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash that RoomOpenHelper compares on later opens. It must
                // match the first hash string passed to the RoomOpenHelper constructor below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77a53365ad22d5ab77d34c8b2ea50e2d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used when Room falls back to dropping the tables instead of migrating them; the
                // tables are then created again through createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `device_info`");
                db.execSQL("DROP TABLE IF EXISTS `eq_info`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        // callbacks have no work on destructive migration
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        // callbacks have no work on create
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Set before the user callbacks run, so any database work they start finds an open
                // connection. The tracker is then prepared on this same connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Neither table is full-text, so there are no such triggers to remove before a
                // migration here.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column holds (name, type, notNull, primary-key position, default, origin).
                // Position 1 marks mac as the only key column, and 0 means the column is not part
                // of the key. license is nullable, so rows that gained the column through the
                // migration still pass.
                final HashMap<String, TableInfo.Column> _columnsDeviceInfo = new HashMap<String, TableInfo.Column>(9);
                _columnsDeviceInfo.put("mac", new TableInfo.Column("mac", "TEXT", true, 1, null, 1));
                _columnsDeviceInfo.put("ble_mac", new TableInfo.Column("ble_mac", "TEXT", false, 0, null, 1));
                _columnsDeviceInfo.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
                _columnsDeviceInfo.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, 1));
                _columnsDeviceInfo.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                _columnsDeviceInfo.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
                _columnsDeviceInfo.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
                _columnsDeviceInfo.put("last_record_time", new TableInfo.Column("last_record_time", "INTEGER", true, 0, null, 1));
                _columnsDeviceInfo.put("license", new TableInfo.Column("license", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDeviceInfo = new HashSet<>(0);
                final HashSet _indicesDeviceInfo = new HashSet<>(0);
                final TableInfo _infoDeviceInfo = new TableInfo("device_info", _columnsDeviceInfo, _foreignKeysDeviceInfo, _indicesDeviceInfo);
                final TableInfo _existingDeviceInfo = TableInfo.read(db, "device_info");
                // Any difference in columns, types, nullability or key positions fails the open,
                // with a message listing the expected and found definitions. Once this fails,
                // eq_info is not checked.
                if (!_infoDeviceInfo.equals(_existingDeviceInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "device_info(com.selviro.sanshui.database.entity.DeviceInfoEntity).\n"
                            + " Expected:\n" + _infoDeviceInfo + "\n"
                            + " Found:\n" + _existingDeviceInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsEqInfo = new HashMap<String, TableInfo.Column>(6);
                _columnsEqInfo.put("device_tag", new TableInfo.Column("device_tag", "TEXT", true, 1, null, 1));
                _columnsEqInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsEqInfo.put("is_custom", new TableInfo.Column("is_custom", "INTEGER", true, 0, null, 1));
                // Key positions 1 and 2 make (device_tag, custom_index) a composite key, so one
                // device tag can hold several rows that differ by custom_index.
                _columnsEqInfo.put("custom_index", new TableInfo.Column("custom_index", "INTEGER", true, 2, null, 1));
                _columnsEqInfo.put("freq", new TableInfo.Column("freq", "TEXT", false, 0, null, 1));
                _columnsEqInfo.put("gain", new TableInfo.Column("gain", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysEqInfo = new HashSet<>(0);
                final HashSet _indicesEqInfo = new HashSet<>(0);
                final TableInfo _infoEqInfo = new TableInfo("eq_info", _columnsEqInfo, _foreignKeysEqInfo, _indicesEqInfo);
                final TableInfo _existingEqInfo = TableInfo.read(db, "eq_info");
                if (!_infoEqInfo.equals(_existingEqInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "eq_info(com.selviro.sanshui.database.entity.EqInfoEntity).\n"
                            + " Expected:\n" + _infoEqInfo + "\n"
                            + " Found:\n" + _existingEqInfo);
                }
                // Both tables matched, so the open goes ahead.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "77a53365ad22d5ab77d34c8b2ea50e2d", "6cce81d0121ff2fd962c119360019efd");
        final Context _context = config.context;
        final String _name = config.name;
        // Ties the platform helper to the callback above, so create, upgrade and open events reach
        // the delegate. The file name comes from the configuration built by the Room builder.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so only the two base tables are watched for
        // changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "device_info", "eq_info");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM block on disk
        // work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together, so a failure in the second one leaves device_info
            // intact too.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `device_info`");
            _db.execSQL("DELETE FROM `eq_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction, even when a delete threw, to fold the write-ahead log
            // into the main file before compacting.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If the caller was already inside an outer transaction, endTransaction only closed
            // the nested one. VACUUM cannot run inside a transaction, so it is skipped in that
            // case.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // DeviceInfoDao_Impl returns an empty list here, so no converter is required for that DAO.
        _typeConvertersMap.put(DeviceInfoDao.class, DeviceInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(EqInfoDao.class, EqInfoDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because the only auto migration takes no spec class.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        // With this single entry, only files at version 1 have an upgrade path to the current
        // version 2.
        _autoMigrations.add(new AppDatabase_AutoMigration_1_2_Impl());
        return _autoMigrations;
    }

    @Override
    public DeviceInfoDao deviceInfoDao() {
        // Lock-free path once the instance exists. The second null check inside the lock stops two
        // racing threads from building two instances.
        if (_deviceInfoDao != null) {
            return _deviceInfoDao;
        } else {
            synchronized (this) {
                if (_deviceInfoDao == null) {
                    _deviceInfoDao = new DeviceInfoDao_Impl(this);
                }
                return _deviceInfoDao;
            }
        }
    }

    @Override
    public EqInfoDao eqInfoDao() {
        // Same double-checked creation as deviceInfoDao(), guarded by the same monitor on this.
        if (_eqInfoDao != null) {
            return _eqInfoDao;
        } else {
            synchronized (this) {
                if (_eqInfoDao == null) {
                    _eqInfoDao = new EqInfoDao_Impl(this);
                }
                return _eqInfoDao;
            }
        }
    }
}
