/*
 * Does one database job by id, chosen by mode: it reads a simul_interp_info row or a record_info
 * row, or deletes one of them. A task is built with the repository, id, callback and mode, then
 * run on the repository's executor. Lookups bind the id into a Room query, copy the first matching
 * row into a new entity and hand it, or null, to the callback. Deletes pass an entity carrying
 * only the id to the DAO's deletion adapter inside a transaction, then report Boolean.TRUE. If any
 * step throws, the callback is not called and the exception leaves run on the worker thread.
 */
package app.speech;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.common.CommonUtils;
import app.device5.DeviceManager;
import app.device5.TaggedHolder;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;

public final class EntityTask implements Runnable {
    /**
     * 0 reads a simul_interp_info row, 1 reads a record_info row, 2 deletes a simul_interp_info
     * row, and any other value deletes a record_info row.
     */
    public final int mode;

    /**
     * Its database field must be set before run executes; every branch goes through it.
     */
    public final EntityRepository repository;
    public final long entityId;
    /**
     * Called once per run, on the thread that runs this task, and only if the database work
     * finishes without throwing.
     */
    public final ResultCallback2 callback;

    /*
     * 构造函数
     */

    public EntityTask(EntityRepository repository, long entityId, ResultCallback2 callback, int mode) {
        // Fills the same fields as the other constructor; only the parameter order differs, with
        // the id placed before the callback.
        this.mode = mode;
        this.repository = repository;
        this.entityId = entityId;
        this.callback = callback;
    }

    /**
     * Used by findRecordById with mode 1; the callback comes before the id here.
     */
    public EntityTask(EntityRepository repository, ResultCallback2 callback, long entityId, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.callback = callback;
        this.entityId = entityId;
    }


    @Override
    public final void run() {
        // The four branches differ only in table and action; a mode of 3, or any other unlisted
        // value such as 7, falls to the record delete.
        switch ( mode ) {
            case 0: {
                // 按 ID 查找同传记录并回调
                DeviceManager dao = repository.database.getSimulInterpDao();
                // One argument slot for the single placeholder, which bindLong fills at SQLite's
                // 1-based index 1.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM simul_interp_info WHERE id = ?", 1);
                query.bindLong( 1, entityId );
                ((RoomDatabase) repository.database).assertNotSuspendingTransaction();
                // The cursor must be closed and the query released, which the finally block below
                // does.
                Cursor cursor = com.bumptech.glide.c_2.z0( (RoomDatabase) repository.database, query );
                SimulInterpInfoEntity entity;
                try {
                    // Indices are resolved by column name once, so the reads below do not depend
                    // on the column order that SELECT * returns.
                    int idColumn = CommonUtils.getColumnIndexOrThrow( cursor, "id" );
                    int titleColumn = CommonUtils.getColumnIndexOrThrow( cursor, "title" );
                    int srcLanguageColumn = CommonUtils.getColumnIndexOrThrow( cursor, "src_language" );
                    int tranLanguageColumn = CommonUtils.getColumnIndexOrThrow( cursor, "tran_language" );
                    int startTimeColumn = CommonUtils.getColumnIndexOrThrow( cursor, "start_time" );
                    int endTimeColumn = CommonUtils.getColumnIndexOrThrow( cursor, "end_time" );
                    int dataColumn = CommonUtils.getColumnIndexOrThrow( cursor, "data" );
                    // Only the first row is read, so a lookup with no match gives the callback
                    // null rather than an empty entity.
                    if ( cursor.moveToFirst() ) {
                        entity = new SimulInterpInfoEntity();
                        entity.id = cursor.getLong( idColumn );
                        // Text columns keep SQL NULL as Java null; the numeric id and time columns
                        // are read directly with getLong.
                        entity.title = cursor.isNull( titleColumn ) ? null : cursor.getString( titleColumn );
                        entity.srcLanguage = cursor.isNull( srcLanguageColumn ) ? null : cursor.getString( srcLanguageColumn );
                        entity.tranLanguage = cursor.isNull( tranLanguageColumn ) ? null : cursor.getString( tranLanguageColumn );
                        entity.startTime = cursor.getLong( startTimeColumn );
                        entity.endTime = cursor.getLong( endTimeColumn );
                        entity.data = cursor.isNull( dataColumn ) ? null : cursor.getString( dataColumn );
                    } else {
                        entity = null;
                    }
                } finally {
                    // Runs even if a read throws, so the cursor is closed and the pooled query
                    // released before the exception propagates.
                    cursor.close();
                    query.release();
                }
                // Reached only after the cursor is closed; the result is either a filled
                // SimulInterpInfoEntity or null.
                callback.onSuccess2( entity );
                break;
            }
            case 1: {
                // 按 ID 查找录音记录并回调
                TaggedHolder dao = repository.database.getRecordDao();
                // Same pattern as mode 0, with one bound id against record_info.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM record_info WHERE id = ?", 1);
                query.bindLong( 1, entityId );
                ((RoomDatabase) repository.database).assertNotSuspendingTransaction();
                Cursor cursor = com.bumptech.glide.c_2.z0( (RoomDatabase) repository.database, query );
                RecordInfoEntity entity;
                try {
                    // Thirteen columns are resolved by name before any row is read.
                    int idColumn = CommonUtils.getColumnIndexOrThrow( cursor, "id" );
                    int titleColumn = CommonUtils.getColumnIndexOrThrow( cursor, "title" );
                    int recordTypeColumn = CommonUtils.getColumnIndexOrThrow( cursor, "record_type" );
                    int startTimeColumn = CommonUtils.getColumnIndexOrThrow( cursor, "start_time" );
                    int endTimeColumn = CommonUtils.getColumnIndexOrThrow( cursor, "end_time" );
                    int addTimeColumn = CommonUtils.getColumnIndexOrThrow( cursor, "add_time" );
                    int durationColumn = CommonUtils.getColumnIndexOrThrow( cursor, "duration" );
                    int tagColumn = CommonUtils.getColumnIndexOrThrow( cursor, "tag" );
                    int filePathColumn = CommonUtils.getColumnIndexOrThrow( cursor, "file_path" );
                    int listDataColumn = CommonUtils.getColumnIndexOrThrow( cursor, "list_data" );
                    int textDataColumn = CommonUtils.getColumnIndexOrThrow( cursor, "text_data" );
                    int summaryDataColumn = CommonUtils.getColumnIndexOrThrow( cursor, "summary_data" );
                    int mindMapDataColumn = CommonUtils.getColumnIndexOrThrow( cursor, "mind_map_data" );
                    // As in mode 0, a missing id gives null and extra rows are ignored.
                    if ( cursor.moveToFirst() ) {
                        entity = new RecordInfoEntity();
                        entity.id = cursor.getLong( idColumn );
                        entity.title = cursor.isNull( titleColumn ) ? null : cursor.getString( titleColumn );
                        // record_type is the only int column; the times and the duration are read
                        // as long.
                        entity.recordType = cursor.getInt( recordTypeColumn );
                        entity.startTime = cursor.getLong( startTimeColumn );
                        entity.endTime = cursor.getLong( endTimeColumn );
                        entity.addTime = cursor.getLong( addTimeColumn );
                        entity.duration = cursor.getLong( durationColumn );
                        // Each text column maps SQL NULL to Java null, so tag, file path and the
                        // four data strings may all be null.
                        entity.tag = cursor.isNull( tagColumn ) ? null : cursor.getString( tagColumn );
                        entity.filePath = cursor.isNull( filePathColumn ) ? null : cursor.getString( filePathColumn );
                        entity.listData = cursor.isNull( listDataColumn ) ? null : cursor.getString( listDataColumn );
                        entity.textData = cursor.isNull( textDataColumn ) ? null : cursor.getString( textDataColumn );
                        entity.summaryData = cursor.isNull( summaryDataColumn ) ? null : cursor.getString( summaryDataColumn );
                        entity.mindMapData = cursor.isNull( mindMapDataColumn ) ? null : cursor.getString( mindMapDataColumn );
                    } else {
                        entity = null;
                    }
                } finally {
                    // Cleanup happens before the callback, and also when a read throws.
                    cursor.close();
                    query.release();
                }
                // Passes the RecordInfoEntity or null.
                callback.onSuccess2( entity );
                break;
            }
            case 2: {
                // 按 ID 删除同传记录并回调
                SimulInterpInfoEntity entity = new SimulInterpInfoEntity();
                // Only the id is set before the entity goes to the deletion adapter.
                entity.id = entityId;
                DeviceManager dao = repository.database.getSimulInterpDao();
                ((RoomDatabase) repository.database).assertNotSuspendingTransaction();
                ((RoomDatabase) repository.database).beginTransaction();
                // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls
                // the delete back; the callback is then never reached.
                try {
                    ((EntityDeletionOrUpdateAdapter) dao.deletionAdapter).handle( entity );
                    ((RoomDatabase) repository.database).setTransactionSuccessful();
                } finally {
                    ((RoomDatabase) repository.database).endTransaction();
                }
                // TRUE is sent whether or not a row matched, since the count that handle returns
                // is not checked.
                callback.onSuccess2( Boolean.TRUE );
                break;
            }
            // Catches mode 3 and every other value not listed above.
            default: {
                // 按 ID 删除录音记录并回调
                RecordInfoEntity entity = new RecordInfoEntity();
                // As in mode 2, only the id is set on the entity.
                entity.id = entityId;
                TaggedHolder dao = repository.database.getRecordDao();
                ((RoomDatabase) repository.database).assertNotSuspendingTransaction();
                ((RoomDatabase) repository.database).beginTransaction();
                // Commit happens only when handle returns normally; otherwise endTransaction
                // undoes it.
                try {
                    ((EntityDeletionOrUpdateAdapter) dao.deletionAdapter).handle( entity );
                    ((RoomDatabase) repository.database).setTransactionSuccessful();
                } finally {
                    ((RoomDatabase) repository.database).endTransaction();
                }
                // As with mode 2, TRUE does not mean a row existed.
                callback.onSuccess2( Boolean.TRUE );
                break;
            }
        }
    }
}
