package androidx.camera.core.impl;

import java.util.LinkedHashSet;
import java.util.Set;

/** The capture callbacks a camera session holds; o(callback) drops one that will not be called. */
public final class u_2 {
    public final Set<i_2> callbacks = new LinkedHashSet<>();

    public void add(i_2 callback) {
        callbacks.add(callback);
    }

    public void o(i_2 callback) {
        callbacks.remove(callback);
    }
}
