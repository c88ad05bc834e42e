package compat;

/**
 * Window insets as the app passes them around: the top inset in pixels and their state.
 */
public final class WindowInsetsWrapper {
    public final int topInset;
    public final InsetsImpl impl = new InsetsImpl();

    public WindowInsetsWrapper(int topInset) {
        this.topInset = topInset;
    }

    public int getTopInset() {
        return topInset;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsWrapper && ((WindowInsetsWrapper) o).topInset == topInset
                && ((WindowInsetsWrapper) o).impl.consumed == impl.consumed;
    }

    @Override
    public int hashCode() {
        return topInset * 31 + (impl.consumed ? 1 : 0);
    }
}
