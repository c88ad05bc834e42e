package imageloader;

/** A cache of loaded images by URL. */
public interface ImageCache {
}
