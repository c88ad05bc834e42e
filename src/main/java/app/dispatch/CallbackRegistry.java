/*
 * Keeps listeners in a copy-on-write list; dispatch applies a DispatchConsumer carrying the action
 * to each listener, iterating over a snapshot.
 */
package app.dispatch;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public abstract class CallbackRegistry<T> {

    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public final void dispatch(Consumer<T> action) {
        listeners.forEach(new DispatchConsumer(this, 0, action));
    }
}
