package nvr;

/**
 * One NV value of an NVR file: its 16-bit key and its data.
 */
public final class NvrEntry {
    private final int address;
    private final byte[] data;

    public NvrEntry(int address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public int address() {
        return address;
    }

    public byte[] data() {
        return data;
    }
}
