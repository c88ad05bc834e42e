/*
 * Holds the parsed directives of a Cache-Control header as read-only values, one field per
 * directive.
 */
package http;

/**
 * The caching directives of a Cache-Control header; -1 means a time directive is absent.
 */
public final class CacheControl {
    public final boolean noCache;
    public final boolean noStore;
    /**
     * Seconds from max-age. sMaxAgeSeconds follows the same rule for shared caches.
     */
    public final int maxAgeSeconds;
    public final int sMaxAgeSeconds;
    public final boolean isPrivate;
    public final boolean isPublic;
    public final boolean mustRevalidate;
    /**
     * max-stale and min-fresh are also in seconds, and -1 when absent.
     */
    public final int maxStaleSeconds;
    public final int minFreshSeconds;
    public final boolean onlyIfCached;
    public final boolean noTransform;
    public final boolean immutable;
    /** The header text when a single Cache-Control header gave all directives, else null. */
    public final String headerValue;

    /**
     * Stores each argument as given, with no checks. The order follows the field order, so
     * neighbouring int and boolean arguments are easy to swap.
     */
    public CacheControl(boolean noCache, boolean noStore, int maxAgeSeconds, int sMaxAgeSeconds, boolean isPrivate,
                        boolean isPublic, boolean mustRevalidate, int maxStaleSeconds, int minFreshSeconds,
                        boolean onlyIfCached, boolean noTransform, boolean immutable, String headerValue) {
        this.noCache = noCache;
        this.noStore = noStore;
        this.maxAgeSeconds = maxAgeSeconds;
        this.sMaxAgeSeconds = sMaxAgeSeconds;
        this.isPrivate = isPrivate;
        this.isPublic = isPublic;
        this.mustRevalidate = mustRevalidate;
        this.maxStaleSeconds = maxStaleSeconds;
        this.minFreshSeconds = minFreshSeconds;
        this.onlyIfCached = onlyIfCached;
        this.noTransform = noTransform;
        this.immutable = immutable;
        this.headerValue = headerValue;
    }
}
