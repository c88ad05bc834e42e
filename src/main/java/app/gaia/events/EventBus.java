package app.gaia.events;

import app.gaia.FetchError;
import app.gaia.ServiceKind;
import app.gaia.protocol.GaiaProtocol;
import upgrade.UpgradeProgress;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands events of the device link to every subscriber, in the order they subscribed. Kinds:
 * FAILURE an upgrade failure, PROGRESS upgrade progress, SERVICE_ERROR a service that could not
 * be reached, VERSION_ERROR a protocol version that could not be read.
 */
public final class EventBus {
    public static final int FAILURE = 0;
    public static final int PROGRESS = 1;
    public static final int SERVICE_ERROR = 2;
    public static final int VERSION_ERROR = 3;

    public final CopyOnWriteArrayList<Consumer<Envelope>> subscribers = new CopyOnWriteArrayList<>();

    public void post(Envelope envelope) {
        for (Consumer<Envelope> subscriber : subscribers) {
            subscriber.accept(envelope);
        }
    }

    public void publishProgress(UpgradeProgress progress) {
        post(new Envelope(PROGRESS, progress));
    }

    public void publishError(ServiceKind service, FetchError error) {
        post(new Envelope(SERVICE_ERROR, new Object[]{service, error}));
    }

    public void publishVersionError(GaiaProtocol protocol, FetchError error) {
        post(new Envelope(VERSION_ERROR, new Object[]{protocol, error}));
    }
}
