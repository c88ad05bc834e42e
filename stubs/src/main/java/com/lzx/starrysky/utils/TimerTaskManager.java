// Stand-in for StarrySky's com.lzx.starrysky.utils.TimerTaskManager (music player library, not
// served): the timer that ticks once a second; each tick posts c (the update task) to the main
// thread and sets d; c() stops the ticks.
package com.lzx.starrysky.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.command.TaskDispatcher;

public class TimerTaskManager {
    /** The task each tick posts to the main thread; null: the ticks post nothing. */
    public Runnable c;
    /** Set once a tick has posted c; cleared by c(). */
    public boolean d;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;

    /** Ticks every periodMs, posting task each time; a running timer is restarted. */
    public synchronized void a(Runnable task, long periodMs) {
        c();
        c = task;
        future = executor.scheduleAtFixedRate(new TaskDispatcher(26, this), periodMs, periodMs, TimeUnit.MILLISECONDS);
    }

    /** Stops the ticks. */
    public synchronized void c() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
        d = false;
    }
}
