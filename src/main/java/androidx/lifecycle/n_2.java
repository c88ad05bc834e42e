package androidx.lifecycle;

/** Lifecycle.Event under the build's short name; a() gives the library's event. */
public enum n_2 {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY;

    public Lifecycle.Event a() {
        return Lifecycle.Event.valueOf(name());
    }
}
