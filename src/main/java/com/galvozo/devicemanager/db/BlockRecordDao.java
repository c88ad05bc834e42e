/*
 * Keeps block_record rows that are looked up and deleted by address; besides whole-row writes,
 * updateBlockTime changes just one address's block time.
 */
package com.galvozo.devicemanager.db;

/**
 * Access to the block_record table.
 */
public interface BlockRecordDao {
    void insertBlockRecord(BlockRecord record);

    void updateBlockRecord(BlockRecord record);

    void deleteBlockRecord(BlockRecord record);

    void deleteBlockRecord(String address);

    void deleteAll();

    int updateBlockTime(String address, long blockTime);

    BlockRecord getBlockRecord(String address);
}
