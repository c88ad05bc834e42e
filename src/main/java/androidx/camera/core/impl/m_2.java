package androidx.camera.core.impl;

/**
 * Auto-white-balance state of a capture result under the app build's short name.
 */
public enum m_2 {
    UNKNOWN, INACTIVE, METERING, CONVERGED, LOCKED
}
