/*
 * Constraint layout that asks its parent not to intercept on every touch event it receives, so an
 * enclosing scrolling container cannot take over gestures started inside it, then dispatches the
 * event normally.
 */
package com.selviro.sanshui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 包 名：com.selviro.sanshui.widget
 * 功 能：拦截触摸事件
 */
public class InterceptConstraintLayout extends ConstraintLayout {

    public InterceptConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // 请求父视图不拦截 Touch 事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

}
