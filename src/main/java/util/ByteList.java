package util;

import java.util.Arrays;

/**
 * A byte buffer of a host link; the constructor's size is its capacity.
 */
public final class ByteList {
    public byte[] data;
    public int size;

    public ByteList(int capacity) {
        this.data = new byte[Math.max(capacity, 16)];
    }
}
