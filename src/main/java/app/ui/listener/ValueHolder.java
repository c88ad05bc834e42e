package app.ui.listener;

import app.speech.DeviceStateListener;

/**
 * A screen registered with the device manager for device changes. code 0 holds an AIHomeActivity,
 * any other code a HomeAiFragment; the manager updates the device name and the connected view of
 * the screen in value.
 */
public final class ValueHolder implements DeviceStateListener {
    public final int code;
    public final Object value;

    public ValueHolder(int code, Object value) {
        this.code = code;
        this.value = value;
    }
}
