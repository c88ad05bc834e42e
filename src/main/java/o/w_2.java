package o;

import androidx.lifecycle.Lifecycle;

/**
 * Hands one lifecycle event to a registry, once: running it again does nothing.
 */
public final class w_2 implements Runnable {

    private final androidx.lifecycle.LifecycleRegistry registry;
    private final Lifecycle.Event event;
    private boolean done;

    public w_2(androidx.lifecycle.LifecycleRegistry registry, Lifecycle.Event event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        if (!done) {
            registry.handleLifecycleEvent(event);
            done = true;
        }
    }
}
