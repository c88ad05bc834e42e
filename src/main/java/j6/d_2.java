package j6;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Glide's BitmapPool under the build's short name.
 */
public interface d_2 extends BitmapPool {
}
