package app.callback2;

import app.gaia.events.EventBus;
import app.version.Transport;

/**
 * Reconnection of the device link: the transport to drop when the protocol version cannot be read,
 * and the buses that hear about it (services, then versions).
 */
public final class ReconnectTask {
    public final Object transport;
    public final Object serviceBus;
    public final Object versionBus;

    public ReconnectTask(Transport transport, EventBus serviceBus, EventBus versionBus) {
        this.transport = transport;
        this.serviceBus = serviceBus;
        this.versionBus = versionBus;
    }
}
