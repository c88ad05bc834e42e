package compat;

/**
 * The state behind window insets: whether a view has consumed them.
 */
public final class InsetsImpl {
    public boolean consumed;

    public boolean isConsumed() {
        return consumed;
    }
}
