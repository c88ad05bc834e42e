package constraints;

import androidx.work.impl.model.WorkSpec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import jobs.JobHandle;

/**
 * Tracks whether the constraints of works are met (update(met) from the system's state) and tells
 * each watcher, on its dispatcher, the state now and whenever it changes.
 */
public final class ConstraintWatcher {
    /** Told whether the constraints of spec are met. */
    public interface Listener {
        void onConstraintsChanged(WorkSpec spec, boolean met);
    }

    private static final class Watch {
        final WorkSpec spec;
        final Executor dispatcher;
        final Listener listener;

        Watch(WorkSpec spec, Executor dispatcher, Listener listener) {
            this.spec = spec;
            this.dispatcher = dispatcher;
            this.listener = listener;
        }

        void tell(boolean met) {
            dispatcher.execute(() -> listener.onConstraintsChanged(spec, met));
        }
    }

    private final Map<JobHandle, Watch> watches = new ConcurrentHashMap<>();
    private volatile boolean met = true;

    public void update(boolean nowMet) {
        if (met == nowMet) {
            return;
        }
        met = nowMet;
        for (Watch w : watches.values()) {
            if (w.spec.hasConstraints()) {
                w.tell(nowMet);
            }
        }
    }

    /** Starts watching spec for listener; cancelling the job stops it. A spec without constraints is always met. */
    public static JobHandle watch(ConstraintWatcher tracker, WorkSpec spec, Executor dispatcher, Listener listener) {
        Watch w = new Watch(spec, dispatcher, listener);
        JobHandle[] holder = new JobHandle[1];
        holder[0] = new JobHandle(() -> tracker.watches.remove(holder[0]));
        tracker.watches.put(holder[0], w);
        w.tell(!spec.hasConstraints() || tracker.met);
        return holder[0];
    }
}
