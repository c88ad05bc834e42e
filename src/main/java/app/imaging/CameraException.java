package app.imaging;

/** A failure of a camera step, with what went wrong and its cause (may be null). */
public final class CameraException extends Exception {
    public CameraException(Throwable cause, String message) {
        super(message, cause);
    }
}
