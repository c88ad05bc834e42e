/*
 * Reads and writes BaseDevice rows in the base_device table for a Room database. The adapters and
 * prepared statements are built once in the constructor and reused by each call. Every write first
 * asserts it is not inside a suspending transaction, then runs between beginTransaction and
 * endTransaction, and is committed only after setTransactionSuccessful. The single-row read maps
 * the address, name and random columns into a BaseDevice. The list read returns LiveData that the
 * invalidation tracker refreshes.
 */
package com.galvozo.devicemanager.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import persistence.InsertAdapter;


import statement.DeleteStatement;
import statement.EntityWriteAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import query.QueryCallable;

import java.util.Collections;
import java.util.List;

public final class BaseDeviceDao_Impl implements BaseDeviceDao {
  /**
   * Shared by every adapter and statement below, so all transactions and queries in this class run
   * on this one database.
   */
  public final RoomDatabase __db;

  public final InsertAdapter __insertionAdapterOfBaseDevice;

  public final EntityWriteAdapter __updateAdapterOfBaseDevice;

  public final EntityWriteAdapter __deleteAdapterOfBaseDevice;

  public final DeleteStatement __preparedStmtOfDeleteBaseDevice;

  public final DeleteStatement __preparedStmtOfDeleteAll;

  /**
   * Each helper is built once here and reused on every call, so the DAO holds no per-call
   * statement objects of its own.
   */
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
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // rolls the transaction back instead of committing.
      __insertionAdapterOfBaseDevice.insert(device);
      __db.setTransactionSuccessful();
    } finally {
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
    __db.assertNotSuspendingTransaction();
    // The acquired statement must be handed back through release, which the finally block below
    // does on both success and failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBaseDevice.acquire();
    int _argIndex = 1;
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    // The parameter is bound before the transaction opens. Ending the transaction before release
    // keeps the statement out of the pool until its work is finished.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBaseDevice.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
    // The 1 is the number of ? placeholders, so exactly one bind follows at index 1.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address is bound as SQL NULL, and "address = NULL" is never true in SQL, so a null
    // argument finds no row and the method returns null.
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Indexes are looked up by column name and throw if a column is absent, so a schema mismatch
      // fails here rather than reading the wrong column.
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "random");
      final BaseDevice _result;
      // Only the first row is used: any extra rows are ignored, and an empty result gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpAddress;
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
        // Each column is checked with isNull first, so a stored NULL maps to a null field instead
        // of being read as a string or blob.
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
      // Runs even when a column lookup throws, so neither the cursor nor the pooled query is
      // leaked.
      _cursor.close();
      _stmt.release();
    }
  }

  @Override
  public LiveData<List<BaseDevice>> getBaseDevices() {
    final String _sql = "SELECT * FROM base_device";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    // The DAO and the query are handed to the callable, which re-runs the query each time the
    // LiveData refreshes. The statement is not released here, because the callable keeps using it.
    final QueryCallable _callable = new QueryCallable(this, 1, _stmt);
    // The tracker rejects a table it does not know (IllegalArgumentException) and reruns the
    // callable whenever base_device changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"base_device"}, false, _callable);
  }

  /**
   * An empty list means this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
