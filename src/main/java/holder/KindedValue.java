package holder;

/**
 * A value together with the kind that says what it is.
 */
public final class KindedValue {
    public final int kind;
    public final Object value;

    public KindedValue(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
