package android.support.v4.media;

import com.lorvevel.liblogger.LorvevelLogger;

/** Small logging helpers of the device link. */
public final class LogUtils {
    private LogUtils() {
    }

    /** Takes a value that must be there: null fails at once. */
    public static void consume(Object value) {
        if (value == null) {
            throw new NullPointerException("value is null");
        }
    }

    /** Logs prefix followed by the flag, e.g. "mIsAgentRightSide = true". */
    public static void logFlag(StringBuilder prefix, boolean flag, LorvevelLogger logger, String tag) {
        prefix.append(flag);
        logger.d(tag, prefix.toString());
    }

    /** Logs prefix followed by the value. */
    public static void logValue(String prefix, String value, LorvevelLogger logger, String tag) {
        logger.d(tag, prefix + value);
    }
}
