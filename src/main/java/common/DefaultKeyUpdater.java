package common;

import java.security.MessageDigest;

import app.imagecodec.KeyUpdater;

/**
 * The key updater of an option that names no other: the option's key goes into the cache key,
 * its value does not.
 */
public final class DefaultKeyUpdater implements KeyUpdater {
    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }
}
