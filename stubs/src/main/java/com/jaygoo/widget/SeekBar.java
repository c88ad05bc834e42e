// Stand-in for RangeSeekBar's thumb (com.jaygoo, not served by any registry): only the members the app calls, written from its callers.
package com.jaygoo.widget;

/** One thumb of a RangeSeekBar: its current value. */
public class SeekBar {
    float progress;

    public float getProgress() {
        return progress;
    }
}
