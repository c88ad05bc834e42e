package app.httputil;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Small helpers for choosing TLS settings.
 */
public final class HttpUtil {
    public static final byte[] EMPTY_BYTES = new byte[0];

    private HttpUtil() {
    }

    /** The values of first that some value of second equals under the comparator, in first's order. */
    public static String[] intersect(String[] first, String[] second, Comparator comparator) {
        ArrayList<String> out = new ArrayList<>();
        for (String a : first) {
            if (contains(second, a, comparator)) {
                out.add(a);
            }
        }
        return out.toArray(new String[0]);
    }

    /** Whether any value of first equals some value of second under the comparator. */
    public static boolean hasIntersection(String[] first, String[] second, Comparator comparator) {
        if (first == null || second == null) {
            return false;
        }
        for (String a : first) {
            if (contains(second, a, comparator)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static boolean contains(String[] values, String value, Comparator comparator) {
        for (String v : values) {
            if (comparator.compare(v, value) == 0) {
                return true;
            }
        }
        return false;
    }
}
