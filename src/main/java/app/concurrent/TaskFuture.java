package app.concurrent;

import java.util.concurrent.FutureTask;

/** The result of an asynchronous step, complete once set (at once for {@link #of(Object)}). */
public final class TaskFuture extends FutureTask<Object> {
    public TaskFuture() {
        super(() -> null);
    }

    /** Completes the future with value; later calls change nothing. */
    public void complete(Object value) {
        set(value);
    }

    /** A future already holding value. */
    public static TaskFuture of(Object value) {
        TaskFuture future = new TaskFuture();
        future.set(value);
        return future;
    }
}
