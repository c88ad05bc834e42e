/*
 * Holds one outcome in result, with PENDING marking a future that is not yet done. set,
 * setException and cancel all go through complete, which only the first call passes. Blocked get
 * calls wait on the monitor and are woken by notifyAll. Listeners added earlier run once, outside
 * the lock, after the outcome is stored. get turns a stored Failure into ExecutionException and a
 * CancelledState into CancellationException.
 */
package futures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import listenable.PendingFuture;

/**
 * A future completed from outside: set(value), setException(t), or setFuture(other) to follow
 * another future. value is null while pending, then the result, a Failure, or a CancelledState.
 */
public final class ResultFuture implements PendingFuture {
    /**
     * A private sentinel rather than null, so set(null) is a real result and not mistaken for
     * pending.
     */
    private static final Object PENDING = new Object();

    /** The failure a future completed with. */
    public static final class Failure {
        public final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }

    public volatile Object value;
    private Object result = PENDING;
    private final List<Runnable> listeners = new ArrayList<>();

    public boolean set(Object v) {
        return complete(v);
    }

    public boolean setException(Throwable t) {
        return complete(new Failure(t));
    }

    /** Completes with whatever other completes with (its cancellation included). */
    public boolean setFuture(PendingFuture other) {
        if (isDone()) {
            return false;
        }
        // Runs with a direct executor when other completes. If this future was already completed
        // by another call, the later set, setException or cancel returns false and other's outcome
        // is dropped.
        other.addListener(() -> {
            try {
                set(other.get());
            } catch (CancellationException e) {
                cancel(false);
            } catch (ExecutionException e) {
                setException(e.getCause());
            } catch (Throwable t) {
                setException(t);
            }
        }, Runnable::run);
        return true;
    }

    private boolean complete(Object v) {
        List<Runnable> toRun;
        synchronized (this) {
            if (result != PENDING) {
                return false;
            }
            result = v;
            value = v;
            notifyAll();
            // Listeners are copied and run after the lock is released, so a listener that calls
            // back into this future does not run while holding it.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Wrapping in executor.execute lets complete run every listener the same way. When the
        // future is already done, the listener goes to the executor at once.
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            if (result == PENDING) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new CancelledState(mayInterruptIfRunning, null));
    }

    @Override
    public synchronized boolean isCancelled() {
        return result instanceof CancelledState;
    }

    @Override
    public synchronized boolean isDone() {
        return result != PENDING;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (result == PENDING) {
            wait();
        }
        return unwrap();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // An absolute deadline means an early wake-up only waits out the rest. For example, with a
        // 100 ms timeout and a wake-up after 30 ms, it waits about 70 ms more.
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (result == PENDING) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return unwrap();
    }

    private Object unwrap() throws ExecutionException {
        if (result instanceof CancelledState) {
            CancellationException e = new CancellationException("Task was cancelled.");
            // The cause is null after cancel(), which always builds CancelledState with a null
            // cause.
            e.initCause(((CancelledState) result).cause);
            throw e;
        }
        if (result instanceof Failure) {
            throw new ExecutionException(((Failure) result).cause);
        }
        return result;
    }
}
