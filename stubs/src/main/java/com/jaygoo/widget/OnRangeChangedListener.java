// Stand-in for RangeSeekBar's listener (com.jaygoo, not served by any registry): only the members the app calls, written from its callers.
package com.jaygoo.widget;

/** Told when the bar's value moves and when a drag starts or ends. */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
