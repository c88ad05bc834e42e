/*
 * A clickable text span that, when tapped, calls one of two methods on e_2 with the view's
 * context, chosen by mode, and draws its link text without an underline.
 */
package com.selviro.sanshui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bumptech.glide.e_2;

/**
 * 超链接点击事件
 */
public final class LinkSpan extends ClickableSpan {

    public final int mode;

    public LinkSpan(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 goes to l; every other value, negatives included, goes to m.
        switch (mode) {
            case 0:
                e_2.l(view.getContext());
                break;
            default:
                e_2.m(view.getContext());
                break;

        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and an underline first, so the underline can only be
        // cleared after this call.
        super.updateDrawState(ds);
        // 去掉下划线
        ds.setUnderlineText(false);
    }
}
