package camera2;

import java.util.concurrent.Executor;

import camera.Camera2Control;

/**
 * The camera whose capture session takes the control's options: its executor, and the session
 * options rebuilt whenever they change.
 */
public final class CameraController {
    public final Executor executor;
    public Camera2Control control;
    public interop.CaptureOptions sessionOptions;
    public int sessionUpdates;

    public CameraController(Executor executor) {
        this.executor = executor;
    }

    /** Takes the control's current options into the capture session. */
    public void updateSessionOptions() {
        if (control != null) {
            sessionOptions = control.getSessionOptions();
            sessionUpdates++;
        }
    }
}
