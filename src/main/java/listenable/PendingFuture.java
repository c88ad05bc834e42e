package listenable;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future whose completion can be listened to. */
public interface PendingFuture extends Future<Object> {
    /** Runs listener on executor once the future is done (at once when it already is). */
    void addListener(Runnable listener, Executor executor);
}
