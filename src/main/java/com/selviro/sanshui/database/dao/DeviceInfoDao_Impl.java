/*
 * Implements DeviceInfoDao against the device_info table through the RoomDatabase passed in, which
 * owns the connection and the transactions. Writes go through two statement adapters built once in
 * the constructor: an insert that replaces any row with the same mac, and a delete keyed on mac
 * alone. Each write runs in its own transaction. Reads take a pooled query, bind the parameters,
 * copy each cursor row into a DeviceInfoEntity column by column, and always close the cursor and
 * release the query. Column positions are looked up by name, so the mapping does not depend on the
 * table's column order.
 */
package com.selviro.sanshui.database.dao;


import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.selviro.sanshui.database.entity.DeviceInfoEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备基础信息表的增删查
 *
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceInfoDao_Impl implements DeviceInfoDao {
    // The shared database; its transactions and change tracking cover every call made through this
    // DAO.
    private final RoomDatabase __db;

    // Reuses one compiled INSERT statement across calls. The bind indexes follow the column order
    // in its createQuery.
    private final EntityInsertionAdapter<DeviceInfoEntity> __insertionAdapterOfDeviceInfoEntity;

    // A delete needs only the key, so this adapter reads nothing from the entity but mac.
    private final EntityDeletionOrUpdateAdapter<DeviceInfoEntity> __deletionAdapterOfDeviceInfoEntity;

    public DeviceInfoDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceInfoEntity = new EntityInsertionAdapter<DeviceInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE turns addDevice into an upsert on the mac primary key. Adding a
                // device whose mac already exists overwrites all nine columns, including clearing
                // any field the new entity leaves null.
                return "INSERT OR REPLACE INTO `device_info` (`mac`,`ble_mac`,`product_id`,`device_name`,`location`,`longitude`,`latitude`,`last_record_time`,`license`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final DeviceInfoEntity entity) {
                // mac is NOT NULL in the schema and has no default. A null here therefore makes
                // the insert fail with a constraint error instead of storing a row.
                if (entity.getMac() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getMac());
                }
                if (entity.getBleMac() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getBleMac());
                }
                // product_id is NOT NULL in the schema and is bound without a null branch.
                statement.bindLong(3, entity.getProductId());
                if (entity.getDeviceName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDeviceName());
                }
                if (entity.getLocation() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLocation());
                }
                if (entity.getLongitude() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLongitude());
                }
                if (entity.getLatitude() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getLatitude());
                }
                // Index 8 follows the query's column list; license takes the last slot, 9.
                statement.bindLong(8, entity.getLastRecordTime());
                if (entity.getLicense() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getLicense());
                }
            }
        };
        this.__deletionAdapterOfDeviceInfoEntity = new EntityDeletionOrUpdateAdapter<DeviceInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // Only the key column is matched, so the other fields of the entity passed to
                // removeDevice do not affect which row is deleted.
                return "DELETE FROM `device_info` WHERE `mac` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final DeviceInfoEntity entity) {
                if (entity.getMac() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getMac());
                }
            }
        };
    }

    @Override
    public void addDevice(final DeviceInfoEntity device) {
        // Guards against mixing this blocking call with a suspending transaction that is already
        // active.
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction. When this call is nested inside a caller's
        // transaction, it commits only when the outer one does.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeviceInfoEntity.insert(device);
            __db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, for example after a constraint failure,
            // endTransaction rolls the insert back and the exception propagates.
            __db.endTransaction();
        }
    }

    @Override
    public DeviceInfoEntity getDeviceInfo(final String mac) {
        // A null mac binds NULL, and mac = NULL is never true in SQL, so such a call returns null.
        final String _sql = "SELECT * FROM device_info WHERE mac = ?";
        // A pooled statement with one argument slot. It is released in the finally block so the
        // pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (mac == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mac);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are resolved by name once, before any row is read. A missing column throws
            // here instead of producing misread data.
            final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
            final int _cursorIndexOfBleMac = CursorUtil.getColumnIndexOrThrow(_cursor, "ble_mac");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLastRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_record_time");
            final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
            final DeviceInfoEntity _result;
            // Only the first row is read; mac is the primary key, so at most one row can match.
            // When no row matches the result is null, not an empty entity.
            if (_cursor.moveToFirst()) {
                _result = new DeviceInfoEntity();
                final String _tmpMac;
                if (_cursor.isNull(_cursorIndexOfMac)) {
                    _tmpMac = null;
                } else {
                    _tmpMac = _cursor.getString(_cursorIndexOfMac);
                }
                _result.setMac(_tmpMac);
                final String _tmpBleMac;
                if (_cursor.isNull(_cursorIndexOfBleMac)) {
                    _tmpBleMac = null;
                } else {
                    _tmpBleMac = _cursor.getString(_cursorIndexOfBleMac);
                }
                _result.setBleMac(_tmpBleMac);
                final int _tmpProductId;
                // product_id is NOT NULL, so no isNull check is made before reading it.
                _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
                _result.setProductId(_tmpProductId);
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _result.setDeviceName(_tmpDeviceName);
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                    _tmpLocation = null;
                } else {
                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                _result.setLocation(_tmpLocation);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _result.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _result.setLatitude(_tmpLatitude);
                final long _tmpLastRecordTime;
                // last_record_time is read as a long without a null check, matching its NOT NULL
                // column.
                _tmpLastRecordTime = _cursor.getLong(_cursorIndexOfLastRecordTime);
                _result.setLastRecordTime(_tmpLastRecordTime);
                final String _tmpLicense;
                if (_cursor.isNull(_cursorIndexOfLicense)) {
                    _tmpLicense = null;
                } else {
                    _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
                }
                _result.setLicense(_tmpLicense);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query run even when the mapping throws, which
            // returns the statement to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DeviceInfoEntity> getDeviceInfoList() {
        final String _sql = "SELECT * FROM device_info";
        // Zero argument slots, because this query has no parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
            final int _cursorIndexOfBleMac = CursorUtil.getColumnIndexOrThrow(_cursor, "ble_mac");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
            final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLastRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_record_time");
            final int _cursorIndexOfLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "license");
            // Sized from the row count. An empty table gives an empty list, never null. Without
            // ORDER BY, the rows come in whatever order SQLite returns them.
            final List<DeviceInfoEntity> _result = new ArrayList<DeviceInfoEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once,
            // including the first.
            while (_cursor.moveToNext()) {
                final DeviceInfoEntity _item;
                _item = new DeviceInfoEntity();
                final String _tmpMac;
                if (_cursor.isNull(_cursorIndexOfMac)) {
                    _tmpMac = null;
                } else {
                    _tmpMac = _cursor.getString(_cursorIndexOfMac);
                }
                _item.setMac(_tmpMac);
                final String _tmpBleMac;
                if (_cursor.isNull(_cursorIndexOfBleMac)) {
                    _tmpBleMac = null;
                } else {
                    _tmpBleMac = _cursor.getString(_cursorIndexOfBleMac);
                }
                _item.setBleMac(_tmpBleMac);
                final int _tmpProductId;
                _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
                _item.setProductId(_tmpProductId);
                final String _tmpDeviceName;
                if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                    _tmpDeviceName = null;
                } else {
                    _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                }
                _item.setDeviceName(_tmpDeviceName);
                final String _tmpLocation;
                if (_cursor.isNull(_cursorIndexOfLocation)) {
                    _tmpLocation = null;
                } else {
                    _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                }
                _item.setLocation(_tmpLocation);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final long _tmpLastRecordTime;
                _tmpLastRecordTime = _cursor.getLong(_cursorIndexOfLastRecordTime);
                _item.setLastRecordTime(_tmpLastRecordTime);
                final String _tmpLicense;
                if (_cursor.isNull(_cursorIndexOfLicense)) {
                    _tmpLicense = null;
                } else {
                    _tmpLicense = _cursor.getString(_cursorIndexOfLicense);
                }
                _item.setLicense(_tmpLicense);
                // Each row becomes a new entity, so list items share no objects.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void removeDevice(final DeviceInfoEntity device) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of deleted rows, which is ignored here. Removing a device
            // that has no stored row changes nothing and does not throw.
            __deletionAdapterOfDeviceInfoEntity.handle(device);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Empty, because every column maps directly to a String, int or long, so no type converter is
    // needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
