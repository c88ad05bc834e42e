/*
 * Compares two Comparable values by calling a.compareTo(b), so a sort using INSTANCE follows their
 * natural order.
 */
package app.order;

import java.util.Comparator;

/**
 * Orders values by their own natural order.
 */
public final class NaturalOrderComparator implements Comparator<Comparable> {
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Comparable a, Comparable b) {
        // A null first argument throws NullPointerException.
        return a.compareTo(b);
    }
}
