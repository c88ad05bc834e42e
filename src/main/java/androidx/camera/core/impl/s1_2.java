package androidx.camera.core.impl;

/**
 * The finished configuration of a use case: its options.
 */
public interface s1_2 {
    y0_2 getConfig();
}
