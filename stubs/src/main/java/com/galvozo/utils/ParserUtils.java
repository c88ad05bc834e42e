// Stand-in for the chip vendor's com.galvozo.utils.ParserUtils (not served by any registry):
// only the member the app calls, written from its use.
package com.galvozo.utils;

public final class ParserUtils {
    private ParserUtils() {
    }

    /** The bit at position (0 = lowest) of value, as 0 or 1. */
    public static int getBitValue(byte value, int position) {
        return (value >> position) & 1;
    }
}
