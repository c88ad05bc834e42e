/*
 * Opens a buffered stream over the file descriptor that rewinder supplies, asks the given parser
 * for the orientation, and releases the stream afterwards.
 */
package app.imageparser;

import java.io.FileInputStream;
import java.io.IOException;

import app.imagecodec.ImageTypeParser;
import app.imagereader.PooledInputStream;
import app.pool.BytePool;

/** Reads an image file's orientation with one parser, over a fresh stream of the file each time. */
public final class OrientationReader {
    public final com.bumptech.glide.load.data.n_2 rewinder;
    public final BytePool pool;

    public OrientationReader(com.bumptech.glide.load.data.n_2 rewinder, BytePool pool) {
        this.rewinder = rewinder;
        this.pool = pool;
    }

    public int getOrientation(ImageTypeParser parser) throws IOException {
        // The 64 KB buffer is borrowed from pool, so the stream must be released to give it back.
        PooledInputStream stream = new PooledInputStream(new FileInputStream(rewinder.c().getFileDescriptor()), pool);
        try {
            return parser.getOrientationFromStream(stream, pool);
        } finally {
            // Runs even when the parser throws, returning the buffer and closing the file stream.
            stream.release();
            rewinder.c();
        }
    }
}
