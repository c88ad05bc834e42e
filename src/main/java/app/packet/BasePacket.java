package app.packet;

/**
 * A GAIA packet as the app sees it: the vendor that owns the command, the length of the header
 * that precedes the payload (vendor and command word, 4 bytes), the command word, a key that pairs
 * a response with its request, and the payload.
 */
public abstract class BasePacket {
    public final int vendor;
    public final int headerLength;

    protected BasePacket(int vendor, int headerLength) {
        this.vendor = vendor;
        this.headerLength = headerLength;
    }

    public abstract int getCommandValue();

    public abstract int getKey();

    public abstract byte[] getPayload();

    /**
     * The bytes sent over the link: vendor and command word (big-endian, 2 bytes each), then the
     * payload.
     */
    public byte[] getBytes() {
        byte[] payload = getPayload() == null ? new byte[0] : getPayload();
        byte[] out = new byte[headerLength + payload.length];
        int command = getCommandValue();
        out[0] = (byte) (vendor >> 8);
        out[1] = (byte) vendor;
        out[2] = (byte) (command >> 8);
        out[3] = (byte) command;
        System.arraycopy(payload, 0, out, headerLength, payload.length);
        return out;
    }
}
