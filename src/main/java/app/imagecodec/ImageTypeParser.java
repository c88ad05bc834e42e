/*
 * Declares parsers that report an image's type or its orientation, each from either an InputStream
 * or a ByteBuffer. The orientation variants also receive an ArrayPool.
 */
package app.imagecodec;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public interface ImageTypeParser {

  ImageHeaderParser.ImageType getTypeFromStream( InputStream is) throws IOException;

  ImageHeaderParser.ImageType getTypeFromBuffer( ByteBuffer byteBuffer)
      throws IOException;

  int getOrientationFromStream( InputStream is,
      ArrayPool byteArrayPool) throws IOException;

  int getOrientationFromBuffer( ByteBuffer byteBuffer,
      ArrayPool byteArrayPool) throws IOException;
}
