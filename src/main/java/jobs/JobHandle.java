/*
 * Runs a cancel action at most once, however many threads call cancel(). The flag is set under the
 * lock, and onCancel runs after the lock is released, so isCancelled callers are not held up by
 * it.
 */
package jobs;

/** A running watch job; cancel() stops it (onCancel runs once). */
public final class JobHandle {
    private final Runnable onCancel;
    private boolean cancelled;

    public JobHandle(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
        }
        if (onCancel != null) {
            onCancel.run();
        }
    }
}
