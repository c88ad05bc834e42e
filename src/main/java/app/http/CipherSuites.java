package app.http;

import app.compare.NameComparator;

/**
 * How cipher suite names are compared.
 */
public final class CipherSuites {
    public static final NameComparator NAME_ORDER = new NameComparator();

    private CipherSuites() {
    }
}
