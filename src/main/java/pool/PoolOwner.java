package pool;

/**
 * Owns a pool of reusable results (the owner of a pooling TaggedTask).
 */
public interface PoolOwner {
}
