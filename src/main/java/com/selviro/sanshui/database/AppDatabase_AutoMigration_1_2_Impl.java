/*
 * Upgrades a version-1 database to version 2 by adding a nullable license column to device_info,
 * so existing rows hold NULL there.
 */
package com.selviro.sanshui.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 架构变了但是数据不丢失
 *
 */
final class AppDatabase_AutoMigration_1_2_Impl extends Migration {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `device_info` ADD COLUMN `license` TEXT DEFAULT NULL");
  }
}
