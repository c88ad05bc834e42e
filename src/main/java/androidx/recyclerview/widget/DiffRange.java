package androidx.recyclerview.widget;

/**
 * A range of a list diff (the app's own, under a short name): old items a..b against new items
 * c..d, ends exclusive.
 */
public final class DiffRange {
    public int a;
    public int b;
    public int c;
    public int d;

    public DiffRange() {
    }

    /** The whole of both lists. */
    public DiffRange(int oldSize, int newSize) {
        this.b = oldSize;
        this.d = newSize;
    }
}
