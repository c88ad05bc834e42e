/*
 * Keeps the capture-request options for one CameraController and the flags that decide when they
 * reach the camera. setOptions swaps in a new ResultCompleter. When attached is true it also posts
 * a ControlTask onto the camera's executor and clears optionsPending; otherwise optionsPending
 * stays true. getSessionOptions builds a CaptureOptions snapshot while holding lock, stamping it
 * with a tag taken from the current completer.
 */
package camera;

import java.util.concurrent.Executor;

import camera2.CameraController;
import camera2.ControlListener;
import camera2.ControlTask;

import executors.OrderedExecutor;

import futures.ResultCompleter;

import interop.CaptureOptions;
import interop.CaptureOptionsBuilder;

import logging.LogUtils;

public final class Camera2Control {
    public final CameraController camera;
    public boolean attached = false;
    public boolean optionsPending = false;
    public ResultCompleter currentOptions;
    public final Executor executor;
    public final Object lock = new Object();
    public CaptureOptionsBuilder optionsBuilder = new CaptureOptionsBuilder(0);
    public final ControlListener updateTask = new ControlListener(1, this);

    public Camera2Control(CameraController camera, OrderedExecutor executor) {
        this.camera = camera;
        this.executor = executor;
    }

    public final CaptureOptions getSessionOptions() {
        synchronized (this.lock) {
            ResultCompleter captureConfig = this.currentOptions;
            if (captureConfig != null) {
                // The tag is the completer's hashCode, so builds from the same completer carry
                // equal tags, and swapping in another completer normally changes the tag.
                this.optionsBuilder.bundle.r(CaptureOptions.TAG_OPTION, Integer.valueOf(captureConfig.hashCode()));
            }
            return this.optionsBuilder.build();
        }
    }

    public final void setOptions(ResultCompleter options) {
        this.optionsPending = true;
        ResultCompleter oldOptions = this.currentOptions;
        if (oldOptions == null) {
            oldOptions = null;
        }
        this.currentOptions = options;
        if (this.attached) {
            CameraController camera2CameraImpl = this.camera;
            camera2CameraImpl.getClass();
            camera2CameraImpl.executor.execute(new ControlTask(camera2CameraImpl, 0));
            this.optionsPending = false;
        }
        // On the first call the previous completer is null, so nothing is reported.
        if (oldOptions != null) {
            LogUtils.report("Camera2CameraControl was updated with new options.", oldOptions);
        }
    }
}
