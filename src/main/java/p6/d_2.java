package p6;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.Resource;

/**
 * A bitmap as a Glide resource (over Glide's BitmapResource): recycling gives it back to the pool.
 */
public final class d_2 implements Resource<Bitmap> {

    private final BitmapResource resource;

    private d_2(BitmapResource resource) {
        this.resource = resource;
    }

    /** The bitmap as a resource, or null for a null bitmap. */
    public static d_2 d(Bitmap bitmap, BitmapPool pool) {
        BitmapResource resource = BitmapResource.obtain(bitmap, pool);
        return resource == null ? null : new d_2(resource);
    }

    @Override
    public Class<Bitmap> getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    public Bitmap get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public void recycle() {
        resource.recycle();
    }
}
