package model;

/**
 * One PEQ band: enabled (1 on), filter type, centre frequency (Hz), bandwidth (Hz, the frequency
 * divided by Q), gain (dB) and Q. As the earbud stores it: enabled, type, then four 4-byte
 * little-endian fields: frequency, gain and bandwidth in hundredths, and a reserved field.
 */
public final class EqPoint {

    public static final int SIZE = 18;

    public byte enabled;
    public byte bandType;
    public byte[] firstBytes = new byte[4];
    public byte[] secondBytes = new byte[4];
    public byte[] thirdBytes = new byte[4];
    public byte[] fourthBytes = new byte[4];
    public float frequency;
    public float gain;
    public float bw;
    public float qValue;

    public EqPoint() {
    }

    /** A band from its values (bandwidth in Hz); the stored fields are encoded from them */
    public EqPoint(float frequency, float bw, float gain, byte enabled) {
        this.enabled = enabled;
        this.frequency = frequency;
        this.bw = bw;
        this.gain = gain;
        this.qValue = bw > 0 ? frequency / bw : 0;
        this.firstBytes = encode(frequency);
        this.secondBytes = encode(gain);
        this.thirdBytes = encode(bw);
    }

    /** A band read from SIZE stored bytes at offset */
    public EqPoint(byte[] data, int offset) {
        this.enabled = data[offset];
        this.bandType = data[offset + 1];
        System.arraycopy(data, offset + 2, firstBytes, 0, 4);
        System.arraycopy(data, offset + 6, secondBytes, 0, 4);
        System.arraycopy(data, offset + 10, thirdBytes, 0, 4);
        System.arraycopy(data, offset + 14, fourthBytes, 0, 4);
        this.frequency = decode(firstBytes);
        this.gain = decode(secondBytes);
        this.bw = decode(thirdBytes);
        this.qValue = bw > 0 ? frequency / bw : 0;
    }

    private static byte[] encode(float value) {
        int v = Math.round(value * 100.0f);
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static float decode(byte[] b) {
        int v = (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | (b[3] << 24);
        return v / 100.0f;
    }

    @Override
    public String toString() {
        return "EqPoint{enabled=" + enabled + ", type=" + bandType + ", frequency=" + frequency + ", gain=" + gain
                + ", bw=" + bw + "}";
    }
}
