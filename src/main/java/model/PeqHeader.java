package model;

/**
 * The PEQ "UI extension" record of one EQ category as the earbud stores it (4, 4, 4, 2 and 4 bytes,
 * low byte first): category id, the category's index, the sample rates (a mask with bit
 * SampleRate.ordinal() per rate, or one rate), the band count and the overall gain in hundredths
 * of a dB. A record read back carries that gain in both leftGain and gain.
 */
public final class PeqHeader {

    public int categoryId;
    public int index;
    public int sampleRates;
    public short bandCount;
    public int leftGain;
    public int gain;

    @Override
    public String toString() {
        return "PeqHeader{categoryId=" + categoryId + ", index=" + index + ", sampleRates=" + sampleRates
                + ", bandCount=" + bandCount + ", gain=" + leftGain + "}";
    }
}
