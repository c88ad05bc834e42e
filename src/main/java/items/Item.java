package items;

/**
 * An entry picked by its key (PredicateFilter kind 1 keeps those whose key is in a collection).
 */
public final class Item {
    public final Object key;
    public final Object value;

    public Item(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
