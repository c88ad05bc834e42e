package model;

/**
 * The filter coefficients generated for one sample rate. Its payload block in a coefficient
 * record is the rate code (2 bytes), the coefficient count (2 bytes), then the coefficients.
 */
public final class PeqCoefResult {

    public final int sampleRate;
    public final short count;
    public final byte[] coef;

    public PeqCoefResult(int sampleRate, short count, byte[] coef) {
        this.sampleRate = sampleRate;
        this.count = count;
        this.coef = coef;
    }

    public byte[] getPayload() {
        int len = coef == null ? 0 : coef.length;
        byte[] out = new byte[4 + len];
        out[0] = (byte) sampleRate;
        out[1] = (byte) (sampleRate >> 8);
        out[2] = (byte) count;
        out[3] = (byte) (count >> 8);
        if (len > 0) {
            System.arraycopy(coef, 0, out, 4, len);
        }
        return out;
    }
}
