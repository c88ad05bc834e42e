package camera2;

/**
 * Work for the camera's executor. Kind 0 rebuilds the capture session with the control's options.
 */
public final class ControlTask implements Runnable {
    public final CameraController camera;
    public final int kind;

    public ControlTask(CameraController camera, int kind) {
        this.camera = camera;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            camera.updateSessionOptions();
        }
    }
}
