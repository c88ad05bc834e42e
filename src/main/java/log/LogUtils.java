package log;

import android.util.Log;

/**
 * Logging helpers of the AI account and voice-wakeup code.
 */
public final class LogUtils {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }

    // Logs a message followed by a numeric result code, under tag.
    public static void log(String msg, int value, String tag) {
        Log.i(tag, msg + value);
    }
}
