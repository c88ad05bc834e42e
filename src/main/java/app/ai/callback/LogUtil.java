package app.ai.callback;

import android.util.Log;

/**
 * Debug log under a tag.
 */
public final class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
