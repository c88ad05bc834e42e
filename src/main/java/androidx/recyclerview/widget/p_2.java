package androidx.recyclerview.widget;

import java.util.Comparator;

/**
 * A run of size matching items starting at old position x and new position y.
 */
public final class p_2 {
    /** Orders runs by their old position. */
    public static final Comparator<Object> byX = (l, r) -> Integer.compare(((p_2) l).x, ((p_2) r).x);

    public final int x;
    public final int y;
    public final int size;

    public p_2(int x, int y, int size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
