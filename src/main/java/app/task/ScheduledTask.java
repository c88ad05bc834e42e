package app.task;

import app.scheduler.TaskScheduler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A runnable scheduled under an id. Cancelling clears active, and a task that is no longer active
 * does nothing when its time comes; a task that ran leaves the scheduler's table.
 */
public final class ScheduledTask implements Runnable {
    public final TaskScheduler scheduler;
    public final Runnable runnable;
    public final long id;
    public final AtomicBoolean active = new AtomicBoolean(true);

    public ScheduledTask(TaskScheduler scheduler, Runnable runnable, long id) {
        this.scheduler = scheduler;
        this.runnable = runnable;
        this.id = id;
    }

    @Override
    public void run() {
        if (active.getAndSet(false)) {
            ((ConcurrentHashMap) scheduler.tasks).remove(id);
            runnable.run();
        }
    }
}
