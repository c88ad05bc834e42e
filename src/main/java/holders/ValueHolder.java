package holders;

/** Holds one value that its owner swaps as it changes (the current data channel config of the GAIA client). */
public final class ValueHolder {
    public volatile Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
