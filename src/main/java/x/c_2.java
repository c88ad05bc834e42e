package x;

import java.util.concurrent.atomic.AtomicReference;

import m0.j_2;

/**
 * A task scheduled on a handler, as a future: a holds the completer of its future once attached;
 * cancel(..) cancels that future.
 */
public final class c_2 {

    public final AtomicReference<j_2> a = new AtomicReference<>();

    /** Cancels the future; false when it is not attached yet or already done. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        j_2 completer = a.get();
        return completer != null && completer.c.cancel(mayInterruptIfRunning);
    }
}
