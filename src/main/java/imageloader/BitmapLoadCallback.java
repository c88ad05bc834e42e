package imageloader;

import android.graphics.Bitmap;

/**
 * Told when a bitmap has loaded (null when it could not be loaded).
 */
public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
