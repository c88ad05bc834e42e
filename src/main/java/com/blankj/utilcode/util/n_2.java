package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The app build's short name for the thread helper: a is the main-thread handler.
 */
public final class n_2 {
    public static final Handler a = new Handler(Looper.getMainLooper());

    private n_2() {
    }
}
