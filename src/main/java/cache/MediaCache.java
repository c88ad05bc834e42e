package cache;

import android.content.Context;

import java.io.File;

/**
 * Where the music player may keep downloaded audio: a folder (the app's cache folder when no
 * folder is named) and its size limit in bytes.
 */
public final class MediaCache {
    public final File dir;
    public final long maxBytes;

    public MediaCache(Context context, String cacheDir, long maxBytes) {
        File base = context != null ? context.getCacheDir() : null;
        this.dir = cacheDir == null || cacheDir.isEmpty() ? new File(base, "music") : new File(cacheDir);
        this.maxBytes = maxBytes;
    }
}
