package gaia;

/**
 * A GAIA v1/v2 packet: vendor, the length of the header before the payload (4), the 16-bit
 * command word, a hash that pairs an acknowledgement with its command, and the payload.
 */
public abstract class GaiaPacket {
    public final int vendor;
    public final int headerLength;

    protected GaiaPacket(int vendor, int headerLength) {
        this.vendor = vendor;
        this.headerLength = headerLength;
    }

    public abstract int getCommandWord();

    public abstract int getHash();

    public abstract byte[] getPayload();

    /**
     * Vendor and command word (big-endian, 2 bytes each), then the payload.
     */
    public byte[] getBytes() {
        byte[] payload = getPayload() == null ? new byte[0] : getPayload();
        byte[] out = new byte[headerLength + payload.length];
        int command = getCommandWord();
        out[0] = (byte) (vendor >> 8);
        out[1] = (byte) vendor;
        out[2] = (byte) (command >> 8);
        out[3] = (byte) command;
        System.arraycopy(payload, 0, out, headerLength, payload.length);
        return out;
    }
}
