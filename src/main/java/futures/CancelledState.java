package futures;

/** The value a ResultFuture holds once cancelled; cause is what cancelled it (may be null). */
public final class CancelledState {
    public final boolean interrupted;
    public final Throwable cause;

    public CancelledState(boolean interrupted, Throwable cause) {
        this.interrupted = interrupted;
        this.cause = cause;
    }
}
