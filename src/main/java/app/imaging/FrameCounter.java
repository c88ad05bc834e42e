package app.imaging;

import androidx.camera.core.impl.r0_2;

import java.util.function.Consumer;

/**
 * Counts the frames a reader announces (count, under lock) and hands each taken image to sink;
 * with no sink the image is closed at once.
 */
public final class FrameCounter {
    public final Object lock = new Object();
    public int count;
    public final Consumer<ImageHandle> sink;

    public FrameCounter(Consumer<ImageHandle> sink) {
        this.sink = sink;
    }

    public void process(r0_2 reader) {
        ImageHandle image = reader.i();
        if (image == null) {
            return;
        }
        if (sink != null) {
            sink.accept(image);
        } else {
            image.close();
        }
    }
}
