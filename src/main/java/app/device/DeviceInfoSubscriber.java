package app.device;

import app.subscription.FeatureListeners;
import app.version.Transport;

/**
 * Fetches the device's information and supported features over a transport and tells the feature
 * listeners.
 */
public final class DeviceInfoSubscriber {
    public final Transport transport;
    public final FeatureListeners listeners;

    public DeviceInfoSubscriber(Transport transport, FeatureListeners listeners) {
        this.transport = transport;
        this.listeners = listeners;
    }
}
