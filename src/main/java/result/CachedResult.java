package result;

/**
 * A pooled buffer of a given capacity, handed out again instead of allocating a new one.
 */
public final class CachedResult {

    public final int capacity;
    public final byte[] data;

    public CachedResult(int capacity) {
        this.capacity = capacity;
        this.data = new byte[capacity];
    }
}
