package app.cameracore;

/** A camera could not be opened or listed. */
public final class CameraUnavailableError extends Exception {
    public CameraUnavailableError(String message) {
        super(message);
    }
}
