package noise;

/**
 * The noise- or wind-noise-reduction level of one earbud, as its byte code: 0 off, 1 low, 2 medium, 3 high. Codes the app
 * does not know read as UNKNOWN.
 */
public enum NoiseLevel implements wind.WindNoiseLevel {
    OFF(0),
    LOW(1),
    MEDIUM(2),
    HIGH(3),
    UNKNOWN(-1);

    public final int code;

    NoiseLevel(int code) {
        this.code = code;
    }

    public static NoiseLevel valueOf(int code) {
        for (NoiseLevel level : values()) {
            if (level.code == code) {
                return level;
            }
        }
        return UNKNOWN;
    }
}
