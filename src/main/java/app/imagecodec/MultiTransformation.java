/*
 * Chains several transformations into one. transform passes each step's output to the next step
 * and returns the last result. The disk cache key is every step's key update, applied in list
 * order. Equality and hash rest on the ordered list, so the same steps in another order are not
 * equal.
 */
package app.imagecodec;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public final class MultiTransformation implements Transformation {
  public final List<Transformation> transformations;

  public MultiTransformation( Transformation... args) {
    // An empty chain is rejected because transform would otherwise return null.
    if (args.length == 0) {
      throw new IllegalArgumentException("MultiTransformation must contain at least one"
          + " Transformation");
    }
    this.transformations = Arrays.asList(args);
  }

  @Override
  public void updateDiskCacheKey( MessageDigest messageDigest) {
    for (Transformation transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @Override
  public Resource transform( android.content.Context context,  Resource resource,
      int outWidth, int outHeight) {
    Resource previous = resource;
    Resource transformed = null;
    for (Transformation transformation : transformations) {
      transformed =
          transformation.transform(context, previous, outWidth, outHeight);
      // Intermediate results are recycled once replaced, but never the caller's input or a
      // resource a step returned unchanged. With steps A and B, A's output is recycled after B
      // produces a new one.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return transformed;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof MultiTransformation) {
      MultiTransformation multiTransformation = (MultiTransformation) other;
      return transformations.equals(multiTransformation.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
