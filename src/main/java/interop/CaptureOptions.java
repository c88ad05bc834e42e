package interop;

import androidx.camera.core.impl.y0_2;

/**
 * Capture-request options to apply to the camera; TAG_OPTION names the completer they belong to.
 */
public final class CaptureOptions {
    public static final String TAG_OPTION = "camera2.cameraControl.tag";
    public final y0_2 options;

    public CaptureOptions(y0_2 options) {
        this.options = options;
    }
}
