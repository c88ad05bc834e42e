package workutils;

import android.support.v4.media.TaskDispatcher;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs its tasks one after another on executor, in the order given; lock guards the queue. */
public final class SerialQueue implements Executor {
    public final Object lock = new Object();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (lock) {
            // TaskDispatcher kind 12 runs the task, then scheduleNext.
            tasks.add(new TaskDispatcher(task, 12, this));
            if (active == null) {
                scheduleNext();
            }
        }
    }

    /** Starts the next queued task, if any. Callers hold lock. */
    public void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
