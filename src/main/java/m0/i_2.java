package m0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A future under the build's short name that its completer (j_2) sets once or cancels; a(listener,
 * executor) runs the listener on the executor once it is done (at once when it already is).
 */
public final class i_2 {

    private final List<Runnable> listeners = new ArrayList<>();
    private final List<Executor> executors = new ArrayList<>();
    private boolean done;
    private boolean cancelled;
    private Object value;

    public void a(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                executors.add(executor);
                return;
            }
        }
        executor.execute(listener);
    }

    /** Completes with value; false when it was already done. */
    public boolean set(Object result) {
        return complete(result, false);
    }

    /** Cancels it; false when it was already done. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(null, true);
    }

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized Object get() {
        return value;
    }

    private boolean complete(Object result, boolean cancel) {
        List<Runnable> run;
        List<Executor> on;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            cancelled = cancel;
            value = result;
            run = new ArrayList<>(listeners);
            on = new ArrayList<>(executors);
            listeners.clear();
            executors.clear();
        }
        for (int i = 0; i < run.size(); i++) {
            on.get(i).execute(run.get(i));
        }
        return true;
    }
}
