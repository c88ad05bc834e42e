package androidx.recyclerview.widget;

/**
 * A range of a list diff (the app's own, under a short name): old items a..b against new items
 * c..d, ends exclusive.
 */
public final class s_2 {
    public int a;
    public int b;
    public int c;
    public int d;

    public s_2() {
    }

    /** The whole of both lists. */
    public s_2(int oldSize, int newSize) {
        this.b = oldSize;
        this.d = newSize;
    }
}
