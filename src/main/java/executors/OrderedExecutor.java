/*
 * execute queues the task and, if no drain is running, starts one on the delegate. drain polls
 * tasks under the lock and runs them outside it until the queue is empty, then clears running.
 */
package executors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the tasks given to it one after another, in order, on the executor beneath it.
 */
public final class OrderedExecutor implements Executor {
    private final Executor delegate;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean running;

    public OrderedExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            // The active drain will pick this task up, so no second drain starts and no two tasks
            // run at the same time.
            if (running) {
                return;
            }
            running = true;
        }
        delegate.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (tasks) {
                next = tasks.poll();
                if (next == null) {
                    running = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                // When a task throws, a fresh drain is scheduled for the rest of the queue before
                // the exception propagates, and running stays true so no extra drain starts.
                delegate.execute(this::drain);
                throw e;
            }
        }
    }
}
