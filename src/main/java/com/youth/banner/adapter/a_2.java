package com.youth.banner.adapter;

import android.view.View;

/** The click dispatcher under its short name: each click goes to {@link ViewClickDispatcher}. */
public final class a_2 implements View.OnClickListener {

    public final ViewClickDispatcher dispatcher;

    public a_2(Object target, int kind, Object payload) {
        this.dispatcher = new ViewClickDispatcher(target, kind, payload);
    }

    @Override
    public void onClick(View view) {
        dispatcher.onClick(view);
    }
}
