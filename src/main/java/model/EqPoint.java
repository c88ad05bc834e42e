package model;

/**
 * One PEQ band as the earbud stores it: enable (1 on), filter mode, then four 4-byte little-endian
 * fields: centre frequency, gain and bandwidth in hundredths (Hz, dB, Q), and a reserved field.
 */
public final class EqPoint {

    public byte enable;
    public byte mode;
    public byte[] firstBytes = new byte[4];
    public byte[] secondBytes = new byte[4];
    public byte[] thirdBytes = new byte[4];
    public byte[] fourthBytes = new byte[4];
    public double freq;
    public double gain;
    public double bw;

    public EqPoint() {
    }

    /** A band from its values; the stored fields are encoded from them */
    public EqPoint(boolean enabled, byte mode, double freq, double gain, double bw) {
        this.enable = (byte) (enabled ? 1 : 0);
        this.mode = mode;
        this.freq = freq;
        this.gain = gain;
        this.bw = bw;
        this.firstBytes = encode(freq);
        this.secondBytes = encode(gain);
        this.thirdBytes = encode(bw);
    }

    /** A band read from 18 stored bytes at offset */
    public EqPoint(byte[] data, int offset) {
        this.enable = data[offset];
        this.mode = data[offset + 1];
        System.arraycopy(data, offset + 2, firstBytes, 0, 4);
        System.arraycopy(data, offset + 6, secondBytes, 0, 4);
        System.arraycopy(data, offset + 10, thirdBytes, 0, 4);
        System.arraycopy(data, offset + 14, fourthBytes, 0, 4);
        this.freq = decode(firstBytes);
        this.gain = decode(secondBytes);
        this.bw = decode(thirdBytes);
    }

    public static final int SIZE = 18;

    private static byte[] encode(double value) {
        int v = (int) Math.round(value * 100.0);
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static double decode(byte[] b) {
        int v = (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | (b[3] << 24);
        return v / 100.0;
    }

    @Override
    public String toString() {
        return "EqPoint{enable=" + enable + ", mode=" + mode + ", freq=" + freq + ", gain=" + gain + ", bw=" + bw + "}";
    }
}
