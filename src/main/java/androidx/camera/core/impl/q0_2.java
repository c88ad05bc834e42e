package androidx.camera.core.impl;

/** Told when an image reader has a new image to take. */
public interface q0_2 {
    void e(r0_2 reader);
}
