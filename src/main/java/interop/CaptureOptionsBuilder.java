package interop;

import androidx.camera.core.impl.w0_2;
import androidx.camera.core.impl.y0_2;

/**
 * Collects capture-request options in bundle; build() fixes a copy.
 */
public final class CaptureOptionsBuilder {
    public final int kind;
    public final w0_2 bundle = w0_2.m();

    public CaptureOptionsBuilder(int kind) {
        this.kind = kind;
    }

    public CaptureOptions build() {
        return new CaptureOptions(y0_2.j(bundle));
    }
}
