/*
 * Looks up image orientation in a file reached through a descriptor that source supplies. parse
 * wraps a FileInputStream on that descriptor in a RecyclableBufferedInputStream that draws on the
 * shared ArrayPool. It then hands that stream to the given ImageTypeParser and returns its
 * orientation value. The same cleanup runs whether the lookup succeeds or throws.
 */
package app.imagecodec;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.data.n_2;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class FileDescriptorTypeParser implements ParserCallback {
    public final ArrayPool arrayPool;
    public final n_2 source;

    public FileDescriptorTypeParser(n_2 source, ArrayPool arrayPool) {
        this.source = source;
        this.arrayPool = arrayPool;
    }

    @Override
    public int parse(ImageTypeParser imageTypeParser) throws IOException {
        ArrayPool arrayPool = this.arrayPool;
        n_2 source = this.source;
        RecyclableBufferedInputStream recyclableInputStream = null;
        int orientationFromStream;
        try {
            recyclableInputStream = new RecyclableBufferedInputStream(new FileInputStream(source.c().getFileDescriptor()), arrayPool);
            orientationFromStream = imageTypeParser.getOrientationFromStream(recyclableInputStream, arrayPool);
        } catch (Throwable th) {
            // The stream is null if opening it failed, so it is released only when it was built.
            // source.c() is then called on both the failing and the normal path before the method
            // leaves.
            if (recyclableInputStream != null) {
                recyclableInputStream.release();
            }
            source.c();
            throw th;
        }
        recyclableInputStream.release();
        source.c();
        return orientationFromStream;
    }
}
