package androidx.camera.core.impl;

/**
 * Auto-exposure state of a capture result under the app build's short name.
 */
public enum n_2 {
    UNKNOWN, INACTIVE, SEARCHING, FLASH_REQUIRED, CONVERGED, LOCKED
}
