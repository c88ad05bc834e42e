package imageloader;

/** An image cache in memory: an eighth of the heap the app may use. */
public final class MemoryImageCache implements ImageCache {
    public final BitmapLruCache cache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
}
