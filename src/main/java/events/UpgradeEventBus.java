/*
 * Keeps listeners in a copy-on-write list and calls each with the bus's kind as the type and the
 * event as the value. publishProgress is dispatch for an UpgradeProgress.
 */
package events;

import java.util.concurrent.CopyOnWriteArrayList;

import upgrade.UpgradeProgress;

/**
 * Hands the upgrade's events (progress, chunk sizes, errors) to the listeners subscribed to it.
 */
public final class UpgradeEventBus {
    public final int kind;
    public final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public UpgradeEventBus(int kind) {
        this.kind = kind;
    }

    public void subscribe(EventListener listener) {
        // addIfAbsent stops a repeated subscribe from delivering each event twice.
        listeners.addIfAbsent(listener);
    }

    public void unsubscribe(EventListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(Object event) {
        // The loop walks a snapshot, so a listener can unsubscribe while events are being
        // dispatched.
        for (EventListener listener : listeners) {
            listener.onEvent(kind, event);
        }
    }

    public void publishProgress(UpgradeProgress progress) {
        dispatch(progress);
    }
}
