package app.camera;

import app.imaging.ImageHandle;

import java.util.ArrayDeque;

/**
 * Zero-shutter-lag control: keeps the latest camera images in b, a ring of fixed capacity, so a
 * capture can take a frame from just before the shutter.
 */
public final class ZslControlImpl {
    /** A ring of images; adding to a full ring closes and drops the oldest. */
    public static final class ImageRing {
        public final int capacity;
        private final ArrayDeque<ImageHandle> images = new ArrayDeque<>();

        public ImageRing(int capacity) {
            this.capacity = capacity;
        }

        public synchronized void e(ImageHandle image) {
            while (images.size() >= capacity) {
                images.pollFirst().close();
            }
            images.addLast(image);
        }

        /** Takes the newest image out of the ring (null when empty). */
        public synchronized ImageHandle take() {
            return images.pollLast();
        }
    }

    public final ImageRing b;

    public ZslControlImpl(int capacity) {
        this.b = new ImageRing(capacity);
    }
}
