// Stand-in for com.hjq.bar.TitleBar (hjq TitleBar library, not served): a title bar with a back
// view on the left, the title in the middle and an action view on the right.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import ui.style.StateListener;

public class TitleBar extends FrameLayout implements android.view.View.OnLayoutChangeListener {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    /** Title view. */
    public final TextView d;
    public final TextView leftView;
    public final TextView rightView;
    /** Width and height of the title's drawable, in pixels (0: the drawable's own size). */
    public int k;
    public int l;
    /** Side of the title where its drawable goes (a Gravity value). */
    public int p = Gravity.START;
    /** Tint of the title's drawable (0: none). */
    public int s;

    private StateListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = new TextView(context);
        d = new TextView(context);
        rightView = new TextView(context);
        d.setSingleLine(true);
        d.setTextSize(17);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(d, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            d.setText(text(context, attrs, "title"));
            leftView.setText(text(context, attrs, "leftTitle"));
            rightView.setText(text(context, attrs, "rightTitle"));
            int left = attrs.getAttributeResourceValue(APP_NS, "leftIcon", 0);
            if (left != 0) {
                leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(left, 0, 0, 0);
            }
        }
        addOnLayoutChangeListener(this);
        leftView.setOnClickListener(v -> {
            if (listener != null) listener.onReleased();
        });
        d.setOnClickListener(v -> {
            if (listener != null) listener.onStateChanged();
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.onPressed();
        });
    }

    /**
     * Keeps the centred title clear of the side views: after a layout its width is capped at what
     * the wider side view leaves; the listener is off while the title changes and comes back on the
     * next frame.
     */
    @Override
    public void onLayoutChange(android.view.View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        removeOnLayoutChangeListener(this);
        int side = Math.max(leftView.getWidth(), rightView.getWidth());
        int room = Math.max(right - left - 2 * side, 0);
        if (d.getMaxWidth() != room) {
            d.setMaxWidth(room);
        }
        post(new app.command.TaskDispatcher(16, this));
    }

    private static CharSequence text(Context context, AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (res != 0) {
            return context.getText(res);
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        return value == null ? "" : value;
    }

    /**
     * Sets the listener: a tap on the left view calls onReleased (back), on the title
     * onStateChanged, on the right view onPressed.
     */
    public TitleBar setOnTitleBarListener(StateListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar a(StateListener listener) {
        return setOnTitleBarListener(listener);
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return d;
    }

    public TextView getRightView() {
        return rightView;
    }
}
