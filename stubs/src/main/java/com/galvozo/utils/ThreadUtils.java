// Stand-in for the chip vendor's com.galvozo.utils.ThreadUtils (not served by any registry):
// a background pool and the main thread, the two members the app calls.
package com.galvozo.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ThreadUtils {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "galvozo-bg");
        t.setDaemon(true);
        return t;
    });
    private static Handler mainHandler;

    private ThreadUtils() {
    }

    public static <T> Future<T> postOnBackgroundThread(Callable<T> task) {
        return BACKGROUND.submit(task);
    }

    public static synchronized void postOnMainThread(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
