package fota.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * One 4 KB block of a firmware file: its flash address, its bytes (unread bytes stay 0xFF), how
 * many bytes the file gave, and the SHA-256 of those bytes. The stages mark whether the block on the earbud is
 * erased, whether it is selected for erasing and whether it still needs writing.
 */
public final class PartitionData {
    public static final int BLOCK = 4096;

    public final byte[] address;
    public final byte[] data;
    public final int length;
    public final byte[] digest;
    public boolean erased;
    public boolean selected = true;
    public boolean needsWrite = true;

    public PartitionData(byte[] address, byte[] buffer, int bytesRead) {
        this.address = address.clone();
        this.data = new byte[BLOCK];
        Arrays.fill(this.data, (byte) 0xFF);
        int n = Math.max(0, Math.min(bytesRead, Math.min(buffer.length, BLOCK)));
        System.arraycopy(buffer, 0, this.data, 0, n);
        this.length = n;
        this.digest = sha256(Arrays.copyOf(this.data, n));
    }

    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
