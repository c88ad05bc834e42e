package audio;

/**
 * Audio sample rates the PEQ coefficients are generated for: value is the rate's code in the
 * earbud's coefficient records, sampleRateValue the rate in Hz.
 */
public enum SampleRate {
    R8(0, 8000),
    R16(1, 16000),
    R24(2, 24000),
    R32(3, 32000),
    R441(4, 44100),
    R48(5, 48000),
    R882(6, 88200),
    R96(7, 96000);

    private final int value;
    private final int sampleRateValue;

    SampleRate(int value, int sampleRateValue) {
        this.value = value;
        this.sampleRateValue = sampleRateValue;
    }

    public int getValue() {
        return value;
    }

    public int getSampleRateValue() {
        return sampleRateValue;
    }

    /** The rate with this code (its bit in a sample rate mask). */
    public static SampleRate valueOf(short code) {
        for (SampleRate rate : values()) {
            if (rate.value == code) {
                return rate;
            }
        }
        throw new IllegalArgumentException("No sample rate with code " + code);
    }
}
