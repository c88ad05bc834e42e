package app.result;

/**
 * Holds the latest result handed to it, tagged by kind.
 */
public final class ResultHolder {
    public final int kind;
    public Object value;

    public ResultHolder(int kind) {
        this.kind = kind;
    }

    public final void set(Object value) {
        this.value = value;
    }

    public final Object get() {
        return value;
    }
}
