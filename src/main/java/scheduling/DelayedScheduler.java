package scheduling;

import androidx.work.impl.model.WorkSpec;

/** Hands a work to its scheduler once its initial delay is over. */
public final class DelayedScheduler {
    public static final String TAG = "DelayedWorkTracker";

    /** Schedules works to run. */
    public interface Scheduler {
        void schedule(WorkSpec... specs);
    }

    public final Scheduler scheduler;

    public DelayedScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
