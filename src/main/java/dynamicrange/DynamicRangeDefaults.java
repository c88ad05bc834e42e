package dynamicrange;

import lottie.cache.CacheFileHelper;

/**
 * The dynamic range answer used when a camera reports no profiles: standard range only.
 */
public final class DynamicRangeDefaults {
    public static final CacheFileHelper fallback = new CacheFileHelper(12, null);

    private DynamicRangeDefaults() {
    }
}
