package app.compare;

import java.util.Comparator;

/**
 * Orders cipher suite names without their "TLS_"/"SSL_" prefix, so the same suite under either
 * prefix compares equal.
 */
public final class NameComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        String x = a.length() >= 4 ? a.substring(4) : a;
        String y = b.length() >= 4 ? b.substring(4) : b;
        return x.compareTo(y);
    }
}
