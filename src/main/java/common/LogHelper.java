package common;

import android.util.Log;

/**
 * Log lines tagged by component.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
