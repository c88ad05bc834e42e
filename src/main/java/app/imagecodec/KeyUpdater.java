/*
 * Feeds an option's key bytes and value into a MessageDigest while a cache key is built.
 */
package app.imagecodec;

import java.security.MessageDigest;

public interface KeyUpdater{
  void update( byte[] keyBytes, Object value,
       MessageDigest messageDigest);
}
