package dispatch;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs queued tasks on an underlying dispatcher, a batch at a time: a worker takes tasks from the
 * queue and hands itself back to the dispatcher when it should let other work run.
 */
public final class BoundedDispatcher {
    /** Where workers run. */
    public interface Dispatcher {
        boolean needsDispatch();

        void schedule(BoundedDispatcher owner, Runnable worker);
    }

    public final Dispatcher dispatcher;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    public BoundedDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Runnable pollTask() {
        return queue.poll();
    }
}
