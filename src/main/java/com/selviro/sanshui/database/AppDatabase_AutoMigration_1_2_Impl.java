package com.selviro.sanshui.database;

import e2.b_2;

import h2.c_2;

/**
 * 架构变了但是数据不丢失
 *
 */
final class AppDatabase_AutoMigration_1_2_Impl extends b_2 {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(final c_2 db) {
    // Existing version 1 rows keep their data and get a NULL license.
    db.q("ALTER TABLE `device_info` ADD COLUMN `license` TEXT DEFAULT NULL");
  }
}
