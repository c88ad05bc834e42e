package app.camera;

/** A camera session's pending capture request; null once it has completed or failed. */
public final class CameraSessionState {
    public Object pendingFuture;
}
