/*
 * Declares the Room database as an abstract base, exposing one accessor each for DeviceInfoDao and
 * EqInfoDao.
 */
package com.selviro.sanshui.database;

import androidx.room.RoomDatabase;

import com.selviro.sanshui.database.dao.DeviceInfoDao;
import com.selviro.sanshui.database.dao.EqInfoDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract DeviceInfoDao deviceInfoDao();

    public abstract EqInfoDao eqInfoDao();
}
