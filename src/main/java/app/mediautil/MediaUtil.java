package app.mediautil;

import android.os.Build;

/** Facts about the platform the media code runs on. */
public final class MediaUtil {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private MediaUtil() {
    }
}
