package app.registry;

import java.lang.ref.WeakReference;

/**
 * A registered target held weakly: once collected, its entry is dropped on the next lookup.
 */
public final class WeakTarget implements Target {
    public final WeakReference<Object> ref;

    public WeakTarget(Object target) {
        this.ref = new WeakReference<>(target);
    }
}
