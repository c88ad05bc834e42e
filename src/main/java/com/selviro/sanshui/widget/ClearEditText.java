/*
 * Text field that keeps a clear icon in its end compound-drawable slot and empties itself when
 * that icon is tapped. The class registers itself as its own TextWatcher. Icon visibility is
 * recomputed from focus and text at construction, on every text change and on every focus change.
 */
package com.selviro.sanshui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框: the clear icon shows at the end while the field has focus and text; a tap on it
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    public final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            // Halves the icon's natural size; the touch test below uses the width of these bounds,
            // so this also sets the tap area.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() / 2, clearIcon.getIntrinsicHeight() / 2);
        }
        addTextChangedListener(this);
        updateClearIcon();
    }

    /** The icon is shown only when there is something to clear and the user is editing. */
    public final void updateClearIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables as they are and swaps only the end one.
        setCompoundDrawablesRelative(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
