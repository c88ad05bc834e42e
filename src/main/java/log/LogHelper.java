/*
 * Static pass-throughs to android.util.Log: info logs at info level, error at error level.
 */
package log;

import android.util.Log;

/**
 * Logcat output under the caller's tag.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
