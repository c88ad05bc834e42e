package threading;

import android.support.v4.media.TaskDispatcher;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes named worker threads; each runs its task through TaskDispatcher kind 22, which applies
 * strictMode (network access kills the process) and hands what the task throws to errorHandler.
 */
public final class TaskThreadFactory implements ThreadFactory {
    /** Told what a task threw. */
    public interface ErrorHandler {
        void onError(Throwable t);
    }

    public final String name;
    public final boolean strictMode;
    public final ErrorHandler errorHandler;
    private final AtomicInteger count = new AtomicInteger();

    public TaskThreadFactory(String name, boolean strictMode, ErrorHandler errorHandler) {
        this.name = name;
        this.strictMode = strictMode;
        this.errorHandler = errorHandler;
    }

    @Override
    public Thread newThread(Runnable task) {
        return new Thread(new TaskDispatcher(this, 22, task), name + "-" + count.getAndIncrement());
    }
}
