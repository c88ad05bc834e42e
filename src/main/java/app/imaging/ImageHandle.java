package app.imaging;

/** A camera image held from a reader; close() gives it back so the reader can reuse it. */
public interface ImageHandle extends AutoCloseable {
    @Override
    void close();
}
