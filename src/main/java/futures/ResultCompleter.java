/*
 * Guards one result slot with a done flag under the object's lock, so the first set or
 * setException wins and later calls return false.
 */
package futures;

/**
 * Completes one pending result once: with a value or with a failure.
 */
public final class ResultCompleter {
    private boolean done;
    public Object value;
    public Throwable failure;

    public synchronized boolean set(Object value) {
        if (done) {
            return false;
        }
        done = true;
        this.value = value;
        return true;
    }

    public synchronized boolean setException(Throwable failure) {
        if (done) {
            return false;
        }
        done = true;
        this.failure = failure;
        return true;
    }

    public synchronized boolean isDone() {
        return done;
    }
}
