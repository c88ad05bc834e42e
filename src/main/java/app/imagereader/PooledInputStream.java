package app.imagereader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.pool.BytePool;

/** A buffered stream whose 64 KB buffer is borrowed from the pool; release() gives it back. */
public final class PooledInputStream extends BufferedInputStream {
    private final BytePool pool;

    public PooledInputStream(InputStream in, BytePool pool) {
        super(in, 1);
        this.pool = pool;
        this.buf = pool.get(64 * 1024, byte[].class);
    }

    public void release() {
        byte[] buffer = buf;
        buf = null;
        if (buffer != null) {
            pool.put(buffer);
        }
        try {
            in.close();
        } catch (IOException ignored) {
            // the file is already closed
        }
    }
}
