package com.galvozo.devicemanager.db;

import util.Logger;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomTrackingLiveData;

import persistence.InsertAdapter;
import persistence.TrackerWrapper;

import com.bumptech.glide.c_2;

import statement.DeleteStatement;
import statement.EntityWriteAdapter;

import sqlite.SqliteStatement;

import query.QueryCallable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * DAO for the base_device table. Each write runs in its own transaction and commits only if its
 * step finishes without throwing.
 */
public final class BaseDeviceDao_Impl implements BaseDeviceDao {
  public final RoomDatabase __db;

  public final InsertAdapter __insertionAdapterOfBaseDevice;

  public final EntityWriteAdapter __updateAdapterOfBaseDevice;

  public final EntityWriteAdapter __deleteAdapterOfBaseDevice;

  public final DeleteStatement __preparedStmtOfDeleteBaseDevice;

  public final DeleteStatement __preparedStmtOfDeleteAll;

  public BaseDeviceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseDevice = new InsertAdapter(this, __db, 7);
    this.__updateAdapterOfBaseDevice = new EntityWriteAdapter(__db, 1);
    this.__deleteAdapterOfBaseDevice = new EntityWriteAdapter(__db, 0);
    this.__preparedStmtOfDeleteBaseDevice = new DeleteStatement(__db, 0);
    this.__preparedStmtOfDeleteAll = new DeleteStatement(__db, 1);
  }

  @Override
  public void insertBaseDevice(final BaseDevice device) {
    // This check comes before the transaction opens, so a call from the wrong context fails with
    // nothing to roll back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBaseDevice.insert(device);
      // Success is marked only after the insert returns. If the insert throws, endTransaction
      // rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is closed in finally on both paths, so a failed write never leaves it
      // open.
      __db.endTransaction();
    }
  }

  @Override
  public void updateBaseDevice(final BaseDevice device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBaseDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBaseDevice(final BaseDevice device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapterOfBaseDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBaseDevice(final String address) {
    // This check comes before the shared statement is acquired, so a failing check holds nothing
    // that needs release.
    __db.assertNotSuspendingTransaction();
    final SqliteStatement _stmt = __preparedStmtOfDeleteBaseDevice.acquire();
    int _argIndex = 1;
    // Placeholders are 1-based, and a null address is bound as SQL NULL rather than the text
    // "null".
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even on failure, so later calls can
      // reuse it.
      __preparedStmtOfDeleteBaseDevice.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SqliteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public BaseDevice getBaseDevice(final String address) {
    final String _sql = "SELECT * FROM base_device WHERE address = ?";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.k(1, _sql);
    int _argIndex = 1;
    // With "address = ?", a NULL binding matches no row, so a null address always yields null.
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = c_2.z0(__db, _stmt);
    try {
      // Columns are found by name, so the column order returned by SELECT * does not matter.
      final int _cursorIndexOfAddress = Logger.columnIndex(_cursor, "address");
      final int _cursorIndexOfName = Logger.columnIndex(_cursor, "name");
      final int _cursorIndexOfRandom = Logger.columnIndex(_cursor, "random");
      final BaseDevice _result;
      // Only the first matching row is read. No row gives null, and any further rows are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpAddress;
        // Nullable columns are checked first, so SQL NULL becomes Java null instead of a converted
        // value.
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final byte[] _tmpRandom;
        if (_cursor.isNull(_cursorIndexOfRandom)) {
          _tmpRandom = null;
        } else {
          _tmpRandom = _cursor.getBlob(_cursorIndexOfRandom);
        }
        _result = new BaseDevice(_tmpAddress,_tmpName,_tmpRandom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and query are freed in finally, even when reading a row throws.
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public LiveData<List<BaseDevice>> getBaseDevices() {
    final String _sql = "SELECT * FROM base_device";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.k(0, _sql);
    final InvalidationTracker _tracker = __db.getInvalidationTracker();
    final String[] _tableNames = new String[] {"base_device"};
    final QueryCallable _callable = new QueryCallable(this, 1, _stmt);
    final TrackerWrapper _container = _tracker.j;
    final String[] _resolvedNames = _tracker.d(_tableNames);
    // Every observed table must be known to the invalidation tracker
    for (String _tableName : _resolvedNames) {
      final Map _tableIds = _tracker.d;
      // Names are lower-cased with Locale.US, so the check ignores case and does not depend on the
      // device locale.
      if (!_tableIds.containsKey(_tableName.toLowerCase(Locale.US))) {
        throw new IllegalArgumentException("There is no table with name ".concat(_tableName));
      }
    }
    // The query does not run here. The LiveData runs the callable and reruns it when the resolved
    // tables change.
    return new RoomTrackingLiveData((RoomDatabase) _container.database, _container, _callable, _resolvedNames);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
