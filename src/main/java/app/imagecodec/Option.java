/*
 * Names a setting with a default value and a KeyUpdater used to write it into a cache key.
 * Equality and hash use only the key string, so options sharing a key are equal even when their
 * defaults or updaters differ. keyBytes is filled lazily by Options.
 */
package app.imagecodec;

import android.text.TextUtils;

import common.DefaultKeyUpdater;

public final class Option {

  public final Object value;

  public volatile byte[] keyBytes;
  public final String key;

  public final KeyUpdater updater;

  public Option(String key, Object value, KeyUpdater updater) {
      // A null or empty key is rejected.
      if (TextUtils.isEmpty(key)) {
          throw new IllegalArgumentException("Must not be null or empty");
      }
      this.key = key;
      this.value = value;
      this.updater = updater;
  }

  public static Option of(Object value, String key) {
      return new Option(key, value, DEFAULT_UPDATER);
  }

  @Override
  public boolean equals(Object other) {
      if (other instanceof Option) {
          return this.key.equals(((Option) other).key);
      }
      return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return android.support.v4.media.c_2.i(new StringBuilder("Option{key='"), key, "'}");
  }

  public static final DefaultKeyUpdater DEFAULT_UPDATER = new DefaultKeyUpdater();
}
