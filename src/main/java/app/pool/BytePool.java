/*
 * Glide ArrayPool for byte arrays, bucketed in a TreeMap by exact length. get returns the smallest
 * kept array at least the requested size, and getExact returns only one of that exact size;
 * otherwise both allocate a new array. trimTo drops the smallest sizes first until keptBytes fits
 * the limit.
 */
package app.pool;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.TreeMap;

/**
 * The byte arrays the image readers borrow and give back, kept by size up to maxBytes in all.
 * get answers a kept array at least as large as asked (or a new one); put keeps an array for reuse.
 */
public final class BytePool implements ArrayPool {
    private final int maxBytes;
    private final TreeMap<Integer, ArrayDeque<byte[]>> free = new TreeMap<>();
    private int keptBytes;

    public BytePool() {
        this(4 * 1024 * 1024);
    }

    public BytePool(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public <T> void put(T array, Class<T> arrayClass) {
        put(array);
    }

    @Override
    public synchronized <T> void put(T array) {
        // Arrays of any other type are not pooled.
        if (!(array instanceof byte[])) {
            return;
        }
        byte[] bytes = (byte[]) array;
        // An array longer than half of maxBytes (2 MB by default) is never kept.
        if (bytes.length > maxBytes / 2) {
            return;
        }
        free.computeIfAbsent(bytes.length, k -> new ArrayDeque<>()).addLast(bytes);
        keptBytes += bytes.length;
        trimTo(maxBytes);
    }

    @Override
    public synchronized <T> T get(int size, Class<T> arrayClass) {
        Map.Entry<Integer, ArrayDeque<byte[]>> entry = free.ceilingEntry(size);
        // A kept array more than eight times the request is not used: a 1000-byte request may take
        // a 4096-byte array but not a 16384-byte one.
        if (entry != null && entry.getKey() <= size * 8) {
            return arrayClass.cast(take(entry.getKey()));
        }
        return arrayClass.cast(new byte[size]);
    }

    @Override
    public synchronized <T> T getExact(int size, Class<T> arrayClass) {
        return free.containsKey(size) ? arrayClass.cast(take(size)) : arrayClass.cast(new byte[size]);
    }

    @Override
    public synchronized void clearMemory() {
        trimTo(0);
    }

    @Override
    public synchronized void trimMemory(int level) {
        // Level 40 or above empties the pool; lower levels trim it to half of maxBytes.
        trimTo(level >= 40 ? 0 : maxBytes / 2);
    }

    private byte[] take(int size) {
        ArrayDeque<byte[]> queue = free.get(size);
        byte[] bytes = queue.pollFirst();
        // An emptied bucket is removed so that firstKey and ceilingEntry only ever meet non-empty
        // queues.
        if (queue.isEmpty()) {
            free.remove(size);
        }
        keptBytes -= bytes.length;
        return bytes;
    }

    private void trimTo(int limit) {
        while (keptBytes > limit && !free.isEmpty()) {
            take(free.firstKey());
        }
    }
}
