package app.fota.relay;

/**
 * Partition id passed to the partition info query.
 */
public final class PartitionEntry {
    /**
     * This is fixed once built: one byte per partition id.
     */
    public final byte id;

    public PartitionEntry(byte id) {
        this.id = id;
    }
}
