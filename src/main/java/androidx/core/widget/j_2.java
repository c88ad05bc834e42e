package androidx.core.widget;

/**
 * A type under the build's short name that app.device5.DeviceManager is known by; no caller
 * reaches a member through it.
 */
public interface j_2 {
}
