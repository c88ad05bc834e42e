package common;

/**
 * Number and text conversions for timestamps.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static String longToString(long value) {
        return String.valueOf(value);
    }

    /** Parses a whole number; surrounding spaces are ignored, anything else throws. */
    public static long stringToLong(String text) {
        return Long.parseLong(text.trim());
    }
}
