package androidx.camera.core.impl;

/**
 * Auto-focus state of a capture result under the app build's short name.
 */
public enum k_2 {
    UNKNOWN, INACTIVE, SCANNING, PASSIVE_FOCUSED, PASSIVE_NOT_FOCUSED, LOCKED_FOCUSED, LOCKED_NOT_FOCUSED
}
