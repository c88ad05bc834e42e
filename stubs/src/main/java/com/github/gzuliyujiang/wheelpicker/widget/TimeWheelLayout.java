// Stand-in for AndroidPicker's TimeWheelLayout (com.github.gzuliyujiang, not served by any registry): only the members the app calls, written from its callers.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Three wheels: hours 0-23, minutes 0-59, seconds 0-59; the selections are the wheel positions.
 */
public class TimeWheelLayout extends LinearLayout {
    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private final WheelView secondWheel;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourWheel = addWheel(context, 24);
        minuteWheel = addWheel(context, 60);
        secondWheel = addWheel(context, 60);
    }

    private WheelView addWheel(Context context, int count) {
        WheelView wheel = new WheelView(context);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < count; i++) values.add(i < 10 ? "0" + i : String.valueOf(i));
        wheel.setData(values);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Moves the wheels to the given time; values outside a wheel's range are clamped. */
    public void setSelectedTime(int hour, int minute, int second) {
        hourWheel.setCurrentPosition(hour);
        minuteWheel.setCurrentPosition(minute);
        secondWheel.setCurrentPosition(second);
    }

    public int getSelectedHour() {
        return hourWheel.getCurrentPosition();
    }

    public int getSelectedMinute() {
        return minuteWheel.getCurrentPosition();
    }

    public int getSelectedSecond() {
        return secondWheel.getCurrentPosition();
    }
}
