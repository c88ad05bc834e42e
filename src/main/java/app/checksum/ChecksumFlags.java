/*
 * Bit flags where each constant owns one mask bit; buildValue combines masks into one int and
 * isRaised tests a single bit of such a value.
 */
package app.checksum;

public enum ChecksumFlags {

    CHECKSUM(1),
    LENGTH_EXTENSION(2);

    //~ Instance fields ----------------------------------------------------------------------------

    private final int mask;

    /**
     * Example: (true, true) gives 3, (false, true) gives 2, (false, false) gives 0.
     */
    public static int buildValue(boolean b1, boolean b2) {
        if (b1 && b2) {
            return buildValue(CHECKSUM, LENGTH_EXTENSION);
        } else if (b1) {
            return buildValue(CHECKSUM);
        } else if (b2) {
            return buildValue(LENGTH_EXTENSION);
        }
        return 0;
    }

    public static int buildValue(ChecksumFlags... values) {
        int i = 0;
        for (ChecksumFlags flag : values) {
            // Masks are added rather than ORed, so a repeated flag counts twice: (CHECKSUM,
            // CHECKSUM) gives 2, which isRaised reads as LENGTH_EXTENSION; no arguments give 0.
            i = i + flag.mask;
        }
        return i;
    }

    private ChecksumFlags(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }

    public boolean isRaised(int flags) {
        return (flags & mask) != 0;
    }
}
