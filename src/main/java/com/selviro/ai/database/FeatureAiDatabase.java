package com.selviro.ai.database;

import androidx.room.RoomDatabase;

import app.device5.DeviceManager;
import app.device5.TaggedHolder;

/**
 * Room database for the AI feature; the subclass below lazily builds one instance of each DAO.
 */
public abstract class FeatureAiDatabase extends RoomDatabase {
    public abstract TaggedHolder getSimulInterpDao();

    public abstract DeviceManager getRecordDao();
}
