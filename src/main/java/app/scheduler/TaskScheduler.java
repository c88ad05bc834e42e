package app.scheduler;

import app.counter.IdHolder;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Delayed tasks by id: the table of pending tasks, the id source and the thread they run on.
 */
public final class TaskScheduler {
    public final Object tasks = new ConcurrentHashMap<Long, Object>();
    public final Object idGenerator = new IdHolder();
    public final Object executor = Executors.newSingleThreadScheduledExecutor();
}
