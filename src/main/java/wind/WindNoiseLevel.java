package wind;

/**
 * The wind-noise-reduction level of one earbud, as its byte code: 0 off, 1 low, 2 medium, 3 high. Codes the app
 * does not know read as UNKNOWN.
 */
public enum WindNoiseLevel {
    OFF(0),
    LOW(1),
    MEDIUM(2),
    HIGH(3),
    UNKNOWN(-1);

    public final int code;

    WindNoiseLevel(int code) {
        this.code = code;
    }

    public static WindNoiseLevel valueOf(int code) {
        for (WindNoiseLevel level : values()) {
            if (level.code == code) {
                return level;
            }
        }
        return UNKNOWN;
    }
}
