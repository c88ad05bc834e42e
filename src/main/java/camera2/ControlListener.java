package camera2;

import androidx.camera.core.impl.p1_2;

import camera.Camera2Control;
import futures.ResultCompleter;
import interop.CaptureOptions;

/**
 * Kind 1: watches capture results; the first result tagged with the control's current options
 * completes their completer, so the caller learns the options are in effect.
 */
public final class ControlListener {
    public final int kind;
    public final Camera2Control control;

    public ControlListener(int kind, Camera2Control control) {
        this.kind = kind;
        this.control = control;
    }

    /** True when the result finished the pending options. */
    public boolean onCaptureResult(p1_2 tags) {
        if (kind != 1) {
            return false;
        }
        synchronized (control.lock) {
            ResultCompleter pending = control.currentOptions;
            Object tag = tags.getTag(CaptureOptions.TAG_OPTION);
            if (pending != null && tag instanceof Integer && (Integer) tag == pending.hashCode()) {
                control.currentOptions = null;
                return pending.set(null);
            }
        }
        return false;
    }
}
