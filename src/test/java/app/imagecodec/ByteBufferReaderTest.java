/*
 * Two plain JUnit tests. One walks a small JPEG header with ByteBufferReader and checks big-endian
 * reads, partial skips and end of data. The other checks Options defaults and the disk-cache key,
 * and that MultiTransformation recycles only intermediate resources. T wraps a lambda as a
 * Transformation, and Res logs its name when recycled.
 */
package app.imagecodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import reader.EndOfDataException;

/** Image decoding: the header reader walks a JPEG's markers; options and chained transformations behave. */
public class ByteBufferReaderTest {

    @Test
    public void readsJpegMarkersBigEndianAndStopsAtTheEnd() throws Exception {
        // SOI, APP1 of length 8 with "Exif", then the buffer ends
        ByteBuffer jpeg = ByteBuffer.wrap(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0x00, 0x08,
                'E', 'x', 'i', 'f', 0, 0}).order(ByteOrder.LITTLE_ENDIAN);
        // The buffer is set little-endian, yet 0xFF 0xD8 reads as 0xFFD8, so the reader reads
        // big-endian regardless of the buffer's order.
        ByteBufferReader reader = new ByteBufferReader(jpeg);
        assertEquals(0xFFD8, reader.readUnsignedShort());
        assertEquals(0xFF, reader.readByte());
        assertEquals(0xE1, reader.readByte());
        int length = reader.readUnsignedShort();
        assertEquals(8, length);
        byte[] exif = new byte[4];
        assertEquals(4, reader.read(4, exif));
        assertArrayEquals("Exif".getBytes("US-ASCII"), exif);
        // After 2 marker, 2 more marker, 2 length and 4 Exif bytes, 2 of the 12 remain, so
        // skipping 8 returns 2.
        assertEquals(2, reader.skip(length)); // only what is left
        // read returns -1 once nothing remains, while readByte throws EndOfDataException instead.
        assertEquals(-1, reader.read(4, exif));
        try {
            reader.readByte();
            fail();
        } catch (EndOfDataException expected) {
        }
    }

    @Test
    public void optionsDefaultsAndTransformationsRecycleOnlyIntermediates() throws Exception {
        Option quality = Option.of(90, "quality");
        Options options = new Options();
        assertEquals(90, options.get(quality));
        // An explicit null is kept as the value and is not replaced by the default 90.
        options.values.put(quality, null);
        assertEquals(null, options.get(quality));
        MessageDigest a = MessageDigest.getInstance("SHA-256"), b = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(a);
        b.update("quality".getBytes("UTF-8"));
        // With the value null, the update feeds only the option's key bytes, so the digest equals
        // SHA-256 of quality alone.
        assertArrayEquals(b.digest(), a.digest());

        List<String> recycled = new ArrayList<>();
        Res input = new Res("in", recycled);
        Transformation grow = new T(r -> new Res(((Res) r).name + "+", recycled));
        Transformation same = new T(r -> r);
        Resource out = new MultiTransformation(grow, same, grow).transform(null, input, 10, 10);
        assertEquals("in++", ((Res) out).name);
        // grow, same, grow: in+ is an intermediate and is recycled; the final in++ is the output
        // and the input belongs to the caller, so neither of them is recycled.
        assertEquals(List.of("in+"), recycled);
        Resource kept = new MultiTransformation(same).transform(null, input, 10, 10);
        // A chain that never makes a new resource hands back the input object itself.
        assertSame(input, kept);
        assertFalse(recycled.contains("in"));
    }

    interface Step { Resource apply(Resource r); }

    static final class T implements Transformation {
        final Step step;
        T(Step step) { this.step = step; }
        public Resource transform(android.content.Context c, Resource r, int w, int h) { return step.apply(r); }
        public void updateDiskCacheKey(MessageDigest d) {}
    }

    static final class Res implements Resource<Object> {
        final String name;
        final List<String> recycled;
        Res(String name, List<String> recycled) { this.name = name; this.recycled = recycled; }
        public Class<Object> getResourceClass() { return Object.class; }
        public Object get() { return name; }
        public int getSize() { return 1; }
        public void recycle() { recycled.add(name); }
    }
}
