package imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Loaded bitmaps by URL, bounded by their total size in kilobytes. */
public final class BitmapLruCache extends LruCache<String, Bitmap[]> {

    public BitmapLruCache(int maxKilobytes) {
        super(maxKilobytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap[] value) {
        int bytes = 0;
        for (Bitmap bitmap : value) {
            if (bitmap != null) {
                bytes += bitmap.getByteCount();
            }
        }
        return Math.max(1, bytes / 1024);
    }
}
