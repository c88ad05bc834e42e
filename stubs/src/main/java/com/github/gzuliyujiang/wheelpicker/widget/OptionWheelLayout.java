// Stand-in for AndroidPicker's OptionWheelLayout (com.github.gzuliyujiang, not served by any registry): only the members the app calls, written from its callers.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

/**
 * One wheel of options. The curtain is a rounded band behind the selected row; the indicator and
 * atmospheric flags are kept as set.
 */
public class OptionWheelLayout extends FrameLayout {
    private final WheelView wheelView;
    private final Paint curtainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean indicatorEnabled = true;
    private boolean curtainEnabled;
    private boolean atmosphericEnabled;
    private int curtainCorner;
    private float curtainRadius;
    private int visibleItemCount = 5;

    public OptionWheelLayout(Context context) {
        this(context, null);
    }

    public OptionWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    public void setData(List<?> data) {
        wheelView.setData(data);
    }

    public void setDefaultPosition(int position) {
        wheelView.setCurrentPosition(position);
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
    }

    public boolean isIndicatorEnabled() {
        return indicatorEnabled;
    }

    public void setCurtainEnabled(boolean enabled) {
        curtainEnabled = enabled;
        invalidate();
    }

    public void setAtmosphericEnabled(boolean enabled) {
        atmosphericEnabled = enabled;
    }

    public boolean isAtmosphericEnabled() {
        return atmosphericEnabled;
    }

    public void setCurtainColor(int color) {
        curtainPaint.setColor(color);
        invalidate();
    }

    /** 0 square, any other value rounded with the curtain radius. */
    public void setCurtainCorner(int corner) {
        curtainCorner = corner;
        invalidate();
    }

    public void setCurtainRadius(float radius) {
        curtainRadius = radius;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        wheelView.setVisibleItemCount(visibleItemCount);
    }

    public void setSelectedTextBold(boolean bold) {
        wheelView.setSelectedTextBold(bold);
    }

    public void setSelectedTextColor(int color) {
        wheelView.setSelectedTextColor(color);
    }

    public void setTextColor(int color) {
        wheelView.setTextColor(color);
    }

    public void setSelectedTextSize(float size) {
        wheelView.setSelectedTextSize(size);
    }

    public void setTextSize(float size) {
        wheelView.setTextSize(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!curtainEnabled) return;
        float rowHeight = getHeight() / (float) visibleItemCount;
        float top = (visibleItemCount / 2) * rowHeight;
        float radius = curtainCorner == 0 ? 0f : curtainRadius;
        canvas.drawRoundRect(new RectF(0, top, getWidth(), top + rowHeight), radius, radius, curtainPaint);
    }
}
