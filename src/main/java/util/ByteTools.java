package util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksums of firmware data.
 */
public final class ByteTools {
    private ByteTools() {
    }

    /** SHA-256 of the bytes (what the earbud compares a written partition against). */
    public static byte[] checksum(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
