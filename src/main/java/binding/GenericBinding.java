package binding;

/**
 * Holds the node a callback reports to.
 */
public final class GenericBinding {
    public final Object payload;

    public GenericBinding(Object payload) {
        this.payload = payload;
    }
}
