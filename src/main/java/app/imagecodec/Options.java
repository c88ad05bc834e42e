/*
 * Maps options to values and acts as a cache key. updateDiskCacheKey walks the entries in map
 * order and has each option's updater hash its key bytes and value. get falls back to the option's
 * default when no value is stored.
 */
package app.imagecodec;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.Key;

public final class Options implements Key {

  public final ArrayMap values = new ArrayMap();

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Option option = (Option) values.keyAt(i);
      Object value = values.valueAt(i);
      KeyUpdater updater = option.updater;
      // The key is encoded once per option and reused by later digests.
      if (option.keyBytes == null) {
        option.keyBytes = option.key.getBytes(Key.CHARSET);
      }
      updater.update(option.keyBytes, value, messageDigest);
    }
  }

  public Object get(Option option) {
    // containsKey is checked first, so a stored null value is returned as null rather than
    // replaced by the default.
    return values.containsKey(option)
        ? values.getOrDefault(option, null)
        : option.value;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof Options) {
      Options otherOptions = (Options) other;
      return values.equals(otherOptions.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" +
        "values=" + values +
        '}';
  }
}
