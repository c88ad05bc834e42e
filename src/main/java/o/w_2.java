package o;

import androidx.lifecycle.n_2;

/**
 * Hands one lifecycle event to a registry, once: running it again does nothing.
 */
public final class w_2 implements Runnable {

    private final androidx.lifecycle.LifecycleRegistry registry;
    private final n_2 event;
    private boolean done;

    public w_2(androidx.lifecycle.LifecycleRegistry registry, n_2 event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        if (!done) {
            registry.handleLifecycleEvent(event.a());
            done = true;
        }
    }
}
