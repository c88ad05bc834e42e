package com.galvozo.devicemanager;

import androidx.room.RoomDatabase;

import com.galvozo.devicemanager.db.BaseDeviceDao;
import com.galvozo.devicemanager.db.BlockRecordDao;

/**
 * The comm manager's own Room database: the paired devices and the blocked ones.
 */
public abstract class ABBlockDb extends RoomDatabase {
    public abstract BaseDeviceDao baseDeviceDao();

    public abstract BlockRecordDao blockRecordDao();
}
