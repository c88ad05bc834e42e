package httputil;

/**
 * Helpers for reading HTTP header values.
 */
public final class HeaderUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    private HeaderUtils() {
    }

    /**
     * A number of seconds from a header parameter: negative values give 0, values beyond the int
     * range give Integer.MAX_VALUE, and a missing or malformed value gives defaultValue.
     */
    public static int parseSeconds(int defaultValue, String value) {
        if (value == null) {
            return defaultValue;
        }
        try {
            long seconds = Long.parseLong(value.trim());
            if (seconds > Integer.MAX_VALUE) return Integer.MAX_VALUE;
            return seconds < 0 ? 0 : (int) seconds;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
