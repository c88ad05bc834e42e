package compat;

import android.content.ClipData;

/**
 * Content being passed into a view (API 31 and later): the clip and its flags.
 */
public final class PlatformContentBuilder {
    public final ClipData clip;
    public final int flags;

    public PlatformContentBuilder(ClipData clip, int flags) {
        this.clip = clip;
        this.flags = flags;
    }
}
