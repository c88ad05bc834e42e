package app.speech;

/**
 * A screen that the device manager keeps in its listener set and tells about the current device
 * (see app.ui.listener.ValueHolder).
 */
public interface DeviceStateListener {
}
