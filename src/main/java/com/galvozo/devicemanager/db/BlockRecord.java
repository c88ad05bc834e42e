package com.galvozo.devicemanager.db;

/**
 * A row of the block_record table: a device address and when it was blocked (ms).
 */
public final class BlockRecord {
    public final String address;
    public final long blockTime;

    public BlockRecord(String address, long blockTime) {
        this.address = address;
        this.blockTime = blockTime;
    }

    public String getAddress() {
        return address;
    }

    public long getBlockTime() {
        return blockTime;
    }
}
