/*
 * Reads and writes BlockRecord rows in the block_record table, each row holding an address and a
 * block_time, for a Room database. The adapters and prepared statements are built once in the
 * constructor and reused. Every write asserts no suspending transaction is active and runs between
 * beginTransaction and endTransaction, committing only once setTransactionSuccessful has been
 * reached. updateBlockTime also reports how many rows its statement changed. The lookup by address
 * builds a BlockRecord from the first matching row, or returns null.
 */
package com.galvozo.devicemanager.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import persistence.InsertAdapter;


import statement.RecordStatement;
import statement.RecordWriteAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class BlockRecordDao_Impl implements BlockRecordDao {
  /**
   * Single database shared by every adapter and statement, so all writes go through its
   * transactions.
   */
  public final RoomDatabase __db;

  public final InsertAdapter __insertionAdapterOfBlockRecord;

  public final RecordWriteAdapter __updateAdapterOfBlockRecord;

  public final RecordWriteAdapter __deleteAdapterOfBlockRecord;

  public final RecordStatement __preparedStmtOfDeleteBlockRecord;

  public final RecordStatement __preparedStmtOfDeleteAll;

  /**
   * Prepared statement used only by updateBlockTime. Like the other statements, it is acquired and
   * released on every call.
   */
  public final RecordStatement __preparedStmtOfUpdateBlockTime;

  public BlockRecordDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockRecord = new InsertAdapter(this, __db, 8);
    this.__updateAdapterOfBlockRecord = new RecordWriteAdapter(__db, 1);
    this.__deleteAdapterOfBlockRecord = new RecordWriteAdapter(__db, 0);
    this.__preparedStmtOfDeleteBlockRecord = new RecordStatement(__db, 0);
    this.__preparedStmtOfDeleteAll = new RecordStatement(__db, 1);
    this.__preparedStmtOfUpdateBlockTime = new RecordStatement(__db, 2);
  }

  @Override
  public void insertBlockRecord(final BlockRecord record) {
    // Writes run in a transaction, so an exception from the adapter rolls the insert back instead
    // of committing it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBlockRecord(final BlockRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBlockRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockRecord(final BlockRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapterOfBlockRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockRecord(final String address) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound, run and released within this call, and release happens in the
    // finally block even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockRecord.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteBlockRecord.release(_stmt);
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
  public int updateBlockTime(final String address, final long blockTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBlockTime.acquire();
    int _argIndex = 1;
    // blockTime goes to placeholder 1 and address to placeholder 2. This order has to match the
    // placeholders in the statement held by __preparedStmtOfUpdateBlockTime.
    _stmt.bindLong(_argIndex, blockTime);
    _argIndex = 2;
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    __db.beginTransaction();
    try {
      // The value is returned from inside try, but the finally still runs first. Because
      // setTransactionSuccessful was already called, endTransaction commits before the caller gets
      // the count.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBlockTime.release(_stmt);
    }
  }

  @Override
  public BlockRecord getBlockRecord(final String address) {
    final String _sql = "SELECT * FROM block_record WHERE address = ?";
    // One placeholder is declared, matching the single bind at index 1. A null address binds NULL,
    // which matches no row, so the method returns null.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      // A missing address or block_time column throws here before any row is read.
      final int _cursorIndexOfBlockTime = CursorUtil.getColumnIndexOrThrow(_cursor, "block_time");
      final BlockRecord _result;
      // Only the first row is used, and an empty cursor yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final long _tmpBlockTime;
        // block_time is read straight into a primitive long, with no null branch like the one used
        // for address.
        _tmpBlockTime = _cursor.getLong(_cursorIndexOfBlockTime);
        _result = new BlockRecord(_tmpAddress,_tmpBlockTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released whether the mapping succeeds or
      // throws.
      _cursor.close();
      _stmt.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
