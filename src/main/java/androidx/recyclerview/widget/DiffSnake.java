package androidx.recyclerview.widget;

/**
 * The middle path of a diff range: from (a, b) to (c, d) in old/new positions; e marks one found
 * by the backward search.
 */
public final class DiffSnake {
    public int a;
    public int b;
    public int c;
    public int d;
    public boolean e;

    /** How many items the path runs along the diagonal (matching items). */
    public int a() {
        return Math.min(c - a, d - b);
    }
}
