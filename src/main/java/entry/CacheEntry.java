package entry;

import result.CachedResult;

/**
 * One pooled value and the resource that backs it.
 */
public final class CacheEntry {

    public Object resource;
    public CachedResult value;

    public CacheEntry(Object resource, CachedResult value) {
        this.resource = resource;
        this.value = value;
    }
}
