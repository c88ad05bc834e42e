package androidx.camera.core.impl;

/**
 * The configuration of the image capture use case: a fixed copy of its options.
 */
public final class m0_2 implements s1_2 {
    public final y0_2 config;

    public m0_2(y0_2 config) {
        this.config = config;
    }

    @Override
    public y0_2 getConfig() {
        return config;
    }
}
