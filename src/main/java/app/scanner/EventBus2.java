package app.scanner;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The one place scan callbacks are registered. A posted callback is handed to every registered
 * receiver of posts; stopScan takes the callback out, so the scan stops reaching it.
 */
public final class EventBus2 {
    /** Receives the callbacks posted on the bus. */
    public interface Receiver {
        void onPosted(Object event);
    }

    private static final EventBus2 INSTANCE = new EventBus2();

    public final CopyOnWriteArraySet<Object> registered = new CopyOnWriteArraySet<>();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public final void register(Object subscriber) {
        if (subscriber != null) {
            registered.add(subscriber);
        }
    }

    public final void post(Object event) {
        for (Object subscriber : registered) {
            if (subscriber instanceof Receiver && subscriber != event) {
                ((Receiver) subscriber).onPosted(event);
            }
        }
    }

    public final void stopScan(BleScanCallback callback) {
        registered.remove(callback);
        support.BleScanCompat.stopScan(callback);
    }
}
