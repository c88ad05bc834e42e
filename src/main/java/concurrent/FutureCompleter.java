package concurrent;

/**
 * Sets the outcome of a future once: a value or an error.
 */
public final class FutureCompleter {
    private boolean done;
    public Object value;
    public Throwable error;

    public synchronized boolean set(Object value) {
        if (done) return false;
        done = true;
        this.value = value;
        return true;
    }

    public synchronized boolean setException(Throwable error) {
        if (done) return false;
        done = true;
        this.error = error;
        return true;
    }
}
