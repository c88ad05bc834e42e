package cache;

import task.ImageTarget;

/**
 * Keeps the target the cache is currently serving, or null when idle.
 */
public class ImageCache {
    private volatile ImageTarget current;

    public void setCurrent(ImageTarget target) {
        current = target;
    }

    public ImageTarget getCurrent() {
        return current;
    }

    public ImageTarget getTarget() {
        return current;
    }

    public ImageTarget currentTarget() {
        return current;
    }
}
