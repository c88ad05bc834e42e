package generic;

/**
 * A pair of objects kept together.
 */
public final class GenericBinding {
    public final Object first;
    public final Object second;

    public GenericBinding(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
