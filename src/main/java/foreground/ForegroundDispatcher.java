package foreground;

import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import constraints.ConstraintWatcher;
import ids.WorkIds;
import jobs.JobHandle;
import workrunner.WorkProcessor;

/**
 * Keeps the works shown in the foreground service: the specs with constraints are tracked
 * (trackedSpecs) with their constraint watch (trackedJobs) under lock; a work whose constraints
 * stop being met leaves the tracking.
 */
public final class ForegroundDispatcher implements ConstraintWatcher.Listener {
    /** The work manager's parts this dispatcher reads. */
    public static final class Manager {
        public final WorkProcessor processor;

        public Manager(WorkProcessor processor) {
            this.processor = processor;
        }
    }

    /** Where constraint changes are delivered. */
    public static final class TaskExecutor {
        public final Executor dispatcher;

        public TaskExecutor(Executor dispatcher) {
            this.dispatcher = dispatcher;
        }
    }

    public final Object lock = new Object();
    public final Map<String, WorkSpec> trackedSpecs = new HashMap<>();
    public final Map<String, JobHandle> trackedJobs = new HashMap<>();
    public final Manager workManager;
    public final ConstraintWatcher constraintsTracker;
    public final TaskExecutor taskExecutor;

    public ForegroundDispatcher(Manager workManager, ConstraintWatcher constraintsTracker, TaskExecutor taskExecutor) {
        this.workManager = workManager;
        this.constraintsTracker = constraintsTracker;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public void onConstraintsChanged(WorkSpec spec, boolean met) {
        if (met) {
            return;
        }
        JobHandle job;
        synchronized (lock) {
            trackedSpecs.remove(WorkIds.idOf(spec));
            job = trackedJobs.remove(WorkIds.idOf(spec));
        }
        if (job != null) {
            job.cancel();
        }
    }
}
