/*
 * A cache-key contributor that turns a Resource into another one for a target width and height.
 */
package app.imagecodec;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface Transformation extends Key {
  Resource transform(android.content.Context context,
                                         Resource resource,
                                         int outWidth,
                                         int outHeight);
}
