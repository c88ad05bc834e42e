/*
 * Decodes a source into a Resource at a requested size. handles reports whether this decoder
 * accepts that source under the given options.
 */
package app.imagecodec;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder {
  boolean handles(Object type, Options options) throws IOException;

  Resource decode(Object type,
                                      int outWidth,
                                      int outHeight,
                                      Options options) throws IOException;
}
