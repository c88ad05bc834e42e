package executor;

import java.util.concurrent.ThreadFactory;

import host.TaskThread;

/** Makes background worker threads that lower their own priority before running (TaskThread type 2). */
public final class PriorityThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        return new TaskThread(this, runnable);
    }
}
