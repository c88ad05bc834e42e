/*
 * Ties each new holder to a lifecycle's owner set. A holder built on the main thread adds itself
 * at once; otherwise it posts TaskDispatcher kind 8 to the main looper.
 */
package com.bumptech.glide;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import app.command.TaskDispatcher;

/**
 * 描述: 不是 Glide 的类（应用构建里的短名）：跟随一个生命周期的请求持有者，
 * 它在主线程上把自己登记进生命周期 c（不在主线程时投到主线程再登记）
 */
public final class q_2 {
    public final Owners c;

    /** 登记在一个生命周期上的持有者 */
    public static final class Owners {
        /**
         * The set is synchronized and keeps insertion order, so adds from any thread are stored
         * once each, in the order they arrive.
         */
        public final Set<q_2> owners = Collections.synchronizedSet(new LinkedHashSet<>());

        public void o(q_2 owner) {
            owners.add(owner);
        }
    }

    public q_2(Owners lifecycle) {
        this.c = lifecycle;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lifecycle.o(this);
        } else {
            new Handler(Looper.getMainLooper()).post(new TaskDispatcher(8, this));
        }
    }
}
