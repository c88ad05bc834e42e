package app.util;

import app.gesture.GestureState;

/**
 * Text helpers of the key-map stages: a key map is built as hex text, one 16-character struct
 * after another, and converted to bytes at the end.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** The text built so far with the struct's 16 hex characters appended */
    public static String appendEntry(GestureState entry, StringBuilder built) {
        built.append(entry.toHex());
        return built.toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
