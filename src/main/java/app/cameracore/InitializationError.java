package app.cameracore;

/** The camera set-up failed; the cause says why. */
public final class InitializationError extends Exception {
    public InitializationError(Throwable cause) {
        super(cause);
    }
}
