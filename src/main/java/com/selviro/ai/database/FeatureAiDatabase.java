package com.selviro.ai.database;

import androidx.room.RoomDatabase;

import app.device5.DeviceManager;
import app.device5.TaggedHolder;

/**
 * Room database for the AI feature; the subclass below lazily builds one instance of each DAO.
 */
public abstract class FeatureAiDatabase extends RoomDatabase {
    // TaggedHolder is the record_info DAO (its insertRecord takes a RecordInfoEntity), so the
    // simul_interp_info DAO is the DeviceManager one.
    public abstract DeviceManager getSimulInterpDao();

    public abstract TaggedHolder getRecordDao();

    /** The record DAO under the names the record screens' callbacks use. */
    public final TaggedHolder recordDao() {
        return getRecordDao();
    }

    public final TaggedHolder recordInfoDao() {
        return getRecordDao();
    }
}
