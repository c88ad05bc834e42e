package pool;

/** A key of a grouped pool; release() gives a key that was not kept back to its own pool. */
public interface PoolKey {
    void release();
}
