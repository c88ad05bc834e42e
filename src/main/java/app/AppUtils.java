package app;

import android.content.Context;
import android.os.Environment;

/**
 * Storage checks.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** Whether the app's external storage is mounted and usable for writing. */
    public static boolean hasStorageAccess(Context context) {
        return context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
