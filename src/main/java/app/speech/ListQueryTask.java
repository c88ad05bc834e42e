/*
 * Loads every row of one table, as a list of entities with the highest id first, and passes that
 * list to a callback. Mode 0 reads simul_interp_info, and any other mode reads record_info. Each
 * run acquires a Room query, walks the cursor row by row into new entities, and closes the cursor
 * and releases the query before the callback is called. The repository's database must be set
 * before run executes. If the query or a read throws, the callback is skipped and the exception
 * propagates on the running thread.
 */
package app.speech;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.common.CommonUtils;
import app.device5.DeviceManager;
import app.device5.TaggedHolder;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;

import java.util.ArrayList;

public final class ListQueryTask implements Runnable {
    /**
     * 0 lists simul_interp_info rows; every other value lists record_info rows.
     */
    public final int mode;

    /**
     * Only its database field is used, and it must already be assigned when run is called.
     */
    public final EntityRepository repository;
    /**
     * Receives an ArrayList of entities, which may be empty but is never null when the query
     * succeeds.
     */
    public final ResultCallback2 callback;



    /**
     * Holds the inputs until run executes on whatever thread or executor the task is handed to.
     */
    public ListQueryTask(EntityRepository repository, ResultCallback2 callback, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.callback = callback;
    }



    @Override
    public final void run() {
        // Two branches only, so modes 1, 2 or any other non-zero value all take the record_info
        // path.
        switch(mode) {
            case 0: {
                // 获取所有同传记录并回调
                DeviceManager dao = repository.database.getSimulInterpDao();
                // There are no placeholders, so the argument count is 0; ORDER BY id DESC gives
                // ids 1, 2, 3 back as 3, 2, 1.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM simul_interp_info ORDER BY id DESC", 0);
                ((RoomDatabase) repository.database).assertNotSuspendingTransaction();
                // The cursor must be closed and the query released, which the finally block below
                // does.
                Cursor cursor = com.bumptech.glide.c_2.z0((RoomDatabase) repository.database, query);
                ArrayList<SimulInterpInfoEntity> allEntities;
                try {
                    // Indices are looked up by name once, before the loop, instead of once per
                    // row.
                    int idColumn = CommonUtils.getColumnIndexOrThrow(cursor, "id");
                    int titleColumn = CommonUtils.getColumnIndexOrThrow(cursor, "title");
                    int srcLanguageColumn = CommonUtils.getColumnIndexOrThrow(cursor, "src_language");
                    int tranLanguageColumn = CommonUtils.getColumnIndexOrThrow(cursor, "tran_language");
                    int startTimeColumn = CommonUtils.getColumnIndexOrThrow(cursor, "start_time");
                    int endTimeColumn = CommonUtils.getColumnIndexOrThrow(cursor, "end_time");
                    int dataColumn = CommonUtils.getColumnIndexOrThrow(cursor, "data");
                    // The list is sized to the row count, so an empty table gives an empty list
                    // rather than null.
                    allEntities = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once and returns false after the last one.
                    while (cursor.moveToNext()) {
                        SimulInterpInfoEntity entity = new SimulInterpInfoEntity();
                        entity.id = cursor.getLong(idColumn);
                        // Text columns keep SQL NULL as Java null; id and the two times are read
                        // with getLong.
                        entity.title = cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
                        entity.srcLanguage = cursor.isNull(srcLanguageColumn) ? null : cursor.getString(srcLanguageColumn);
                        entity.tranLanguage = cursor.isNull(tranLanguageColumn) ? null : cursor.getString(tranLanguageColumn);
                        entity.startTime = cursor.getLong(startTimeColumn);
                        entity.endTime = cursor.getLong(endTimeColumn);
                        entity.data = cursor.isNull(dataColumn) ? null : cursor.getString(dataColumn);
                        // Rows are appended in cursor order, so the list keeps the descending id
                        // order of the query.
                        allEntities.add(entity);
                    }
                } finally {
                    // Runs even when a read throws, so the cursor is closed and the query released
                    // before the exception leaves run.
                    cursor.close();
                    query.release();
                }
                // Called only after cleanup, on the thread that ran this task.
                callback.onSuccess2(allEntities);
                break;
            }
            // Same structure as mode 0, applied to the thirteen columns of record_info.
            default: {
                // 获取所有录音记录并回调
                TaggedHolder dao = repository.database.getRecordDao();
                // No placeholders; the newest id comes first, as in mode 0.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM record_info ORDER BY id DESC", 0);
                ((RoomDatabase) repository.database).assertNotSuspendingTransaction();
                Cursor cursor = com.bumptech.glide.c_2.z0((RoomDatabase) repository.database, query);
                ArrayList<RecordInfoEntity> allEntities;
                try {
                    // Every column name is resolved before the loop, so each row reads by a fixed
                    // index.
                    int idColumn = CommonUtils.getColumnIndexOrThrow(cursor, "id");
                    int titleColumn = CommonUtils.getColumnIndexOrThrow(cursor, "title");
                    int recordTypeColumn = CommonUtils.getColumnIndexOrThrow(cursor, "record_type");
                    int startTimeColumn = CommonUtils.getColumnIndexOrThrow(cursor, "start_time");
                    int endTimeColumn = CommonUtils.getColumnIndexOrThrow(cursor, "end_time");
                    int addTimeColumn = CommonUtils.getColumnIndexOrThrow(cursor, "add_time");
                    int durationColumn = CommonUtils.getColumnIndexOrThrow(cursor, "duration");
                    int tagColumn = CommonUtils.getColumnIndexOrThrow(cursor, "tag");
                    int filePathColumn = CommonUtils.getColumnIndexOrThrow(cursor, "file_path");
                    int listDataColumn = CommonUtils.getColumnIndexOrThrow(cursor, "list_data");
                    int textDataColumn = CommonUtils.getColumnIndexOrThrow(cursor, "text_data");
                    int summaryDataColumn = CommonUtils.getColumnIndexOrThrow(cursor, "summary_data");
                    int mindMapDataColumn = CommonUtils.getColumnIndexOrThrow(cursor, "mind_map_data");
                    // A table with no rows yields an empty list, and the callback still gets
                    // called with it.
                    allEntities = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        RecordInfoEntity entity = new RecordInfoEntity();
                        entity.id = cursor.getLong(idColumn);
                        entity.title = cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
                        // record_type is read as an int, while the start, end and add times and
                        // the duration are read as long.
                        entity.recordType = cursor.getInt(recordTypeColumn);
                        entity.startTime = cursor.getLong(startTimeColumn);
                        entity.endTime = cursor.getLong(endTimeColumn);
                        entity.addTime = cursor.getLong(addTimeColumn);
                        entity.duration = cursor.getLong(durationColumn);
                        // The six text columns may each come back null when the stored value is
                        // SQL NULL.
                        entity.tag = cursor.isNull(tagColumn) ? null : cursor.getString(tagColumn);
                        entity.filePath = cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn);
                        entity.listData = cursor.isNull(listDataColumn) ? null : cursor.getString(listDataColumn);
                        entity.textData = cursor.isNull(textDataColumn) ? null : cursor.getString(textDataColumn);
                        entity.summaryData = cursor.isNull(summaryDataColumn) ? null : cursor.getString(summaryDataColumn);
                        entity.mindMapData = cursor.isNull(mindMapDataColumn) ? null : cursor.getString(mindMapDataColumn);
                        // Keeps cursor order, highest id first.
                        allEntities.add(entity);
                    }
                } finally {
                    // Cleanup also runs when a read throws, and the callback is then skipped.
                    cursor.close();
                    query.release();
                }
                // Passes the filled, possibly empty, list of RecordInfoEntity.
                callback.onSuccess2(allEntities);
                break;
            }
        }
    }
}
