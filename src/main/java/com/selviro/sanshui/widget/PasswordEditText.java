/*
 * Text field that always carries an eye icon in its end slot and, when the icon is tapped, toggles
 * between hidden and shown text. The visible flag tracks the current state, and setPasswordVisible
 * applies it.
 */
package com.selviro.sanshui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 密码输入框: the text is hidden; a tap on the eye icon at the end shows or hides it again, keeping the
 * cursor at the end.
 */
public class PasswordEditText extends AppCompatEditText {

    public final Drawable eyeIcon;
    public boolean visible;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        eyeIcon = context.getDrawable(android.R.drawable.ic_menu_view);
        if (eyeIcon != null) {
            eyeIcon.setBounds(0, 0, eyeIcon.getIntrinsicWidth() / 2, eyeIcon.getIntrinsicHeight() / 2);
        }
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], eyeIcon, d[3]);
        setPasswordVisible(false);
    }

    public final void setPasswordVisible(boolean show) {
        visible = show;
        // Rebuilt from TYPE_CLASS_TEXT each time, so any other input-type flags set earlier are
        // dropped.
        setInputType(InputType.TYPE_CLASS_TEXT
                | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Same hit test as the clear field: an up event within the icon's width of the end padding
        // edge toggles visibility, and anything else goes to normal editing.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - end.getBounds().width()) {
            setPasswordVisible(!visible);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
