package app.support.model;

/** Selects the item at a given index. */
public final class IndexStrategy implements SelectionStrategy {
    public final int index;

    public IndexStrategy(int index) {
        this.index = index;
    }

    @Override
    public int selectedIndex() {
        return index;
    }
}
