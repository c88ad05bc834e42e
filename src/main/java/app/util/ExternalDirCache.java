/*
 * Caches app-specific external directory paths under keys 1 for pictures, 2 for movies and 3 for
 * music, filling them lazily on the first lookup that misses.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.util.HashMap;

import app.AppUtils;

public abstract class ExternalDirCache {

    public static final HashMap pathCache = new HashMap<>();

    public static String getPath2(int type, Context context) {
        String p = (String) pathCache.get(type);
        // A miss refills all three keys; without storage access nothing is cached and null comes
        // back, as it does for any key other than 1 to 3, with initPaths tried again on each such
        // call.
        if (p == null) {
            initPaths(context);
            return (String) pathCache.get(type);
        }
        return p;
    }

    public static void initPaths(Context context) {
        if (!AppUtils.hasStorageAccess(context)) return;

        if (pathCache.get(1) == null) {
            pathCache.put(1, context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath());
        }
        if (pathCache.get(2) == null) {
            pathCache.put(2, context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath());
        }
        if (pathCache.get(3) == null) {
            pathCache.put(3, context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath());
        }
    }
}
