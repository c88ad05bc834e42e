package app.subscription;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The listeners of the device's features; dispatch hands the same event to each of them.
 */
public final class FeatureListeners {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public void dispatch(Consumer<Object> event) {
        for (Object listener : listeners) {
            event.accept(listener);
        }
    }
}
