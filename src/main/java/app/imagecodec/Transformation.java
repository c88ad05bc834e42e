package app.imagecodec;

import resource.Resource;

/**
 * As a Key, each transformation also contributes to the disk cache key.
 */
public interface Transformation extends Key {
  Resource transform(com.bumptech.glide.g_2 context,
                                         Resource resource,
                                         int outWidth,
                                         int outHeight);
}
