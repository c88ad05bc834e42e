package compat;

import android.content.ClipData;

/**
 * Content being passed into a view (before API 31): the clip and its flags.
 */
public final class LegacyContentBuilder {
    public final ClipData clip;
    public final int flags;

    public LegacyContentBuilder(ClipData clip, int flags) {
        this.clip = clip;
        this.flags = flags;
    }
}
