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

}
