/*
 * Forwards camera debug and warning messages to Android's Log under the caller's tag.
 */
package app.logging;

import android.util.Log;

/** The camera code's log. */
public final class CameraLog {
    private CameraLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
