package tasks;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The background jobs that have not finished yet.
 */
public final class TaskPool {
    private static final Set<AsyncTaskBase> RUNNING = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    private TaskPool() {
    }

    static void register(AsyncTaskBase task) {
        RUNNING.add(task);
    }

    /** Marks the job as finished; finishing twice does nothing more. */
    public static void finish(AsyncTaskBase task) {
        RUNNING.remove(task);
    }
}
