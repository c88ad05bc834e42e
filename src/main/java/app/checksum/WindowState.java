/*
 * Buffer of 0xFFFB + 8 = 65539 bytes plus the length, flag and checksum fields that StreamState
 * initialises.
 */
package app.checksum;

public final class WindowState {

    //~ Instance fields ----------------------------------------------------------------------------

    public final byte[] buffer = new byte[0xFFFB + 4 + 4];

    public byte lengthLow;
    public byte flags;
    public int checksum;

    public final boolean isExtended() {
        // lengthLow is sign-extended before masking, so 0 to 3 fail the length test and any
        // negative byte passes it as 0xFF80 or above.
        return (lengthLow & 0xFFFF) >= 4
                && ChecksumFlags.LENGTH_EXTENSION.isRaised(flags);
    }
}
