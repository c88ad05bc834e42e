package app.ui.listener;

/**
 * Holds the screen that asked for the record permission; DeviceCallbackHandler.onGranted reads
 * owner to continue on it.
 */
public final class AuthDeviceViewHolder {
    public final Object owner;

    public AuthDeviceViewHolder(Object owner) {
        this.owner = owner;
    }
}
