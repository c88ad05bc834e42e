package androidx.camera.core.impl;

/**
 * The configuration of the preview use case: a fixed copy of its options.
 */
public final class n0_2 implements s1_2 {
    public final y0_2 config;

    public n0_2(y0_2 config) {
        this.config = config;
    }

    @Override
    public y0_2 getConfig() {
        return config;
    }
}
