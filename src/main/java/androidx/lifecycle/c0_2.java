package androidx.lifecycle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A shared keyed registry: callers put, read and remove entries of {@code a} by key (for example
 * pending payments under the tag of the screen that started them). kind says which registry it is.
 */
public final class c0_2 {

    public final int kind;
    public final ConcurrentHashMap<Object, Object> a = new ConcurrentHashMap<>();

    public c0_2(int kind) {
        this.kind = kind;
    }
}
