package app.fota.relay;

public final class RelayHeader {
    /**
     * The array references are final, but their four bytes stay writable.
     */
    public final byte[] header = new byte[4];
    public byte type;
    public byte flags;
    public byte mode2;
    public final byte[] payload2 = new byte[4];
    /** One partition of the partition-info reply: recipient (0 agent, 0xFF both), partition id,
     *  storage type, flash address (the header bytes) and size (the payload2 bytes). */
    public byte recipient;
    public byte partitionId;
    public byte storageType;
    public final byte[] address = header;
    public final byte[] size = payload2;

}
