package app.registry;

/**
 * One registration: the target and the value kept for it.
 */
public final class Entry {
    public final Target target;
    public final Object value;

    public Entry(Target target, Object value) {
        this.target = target;
        this.value = value;
    }
}
