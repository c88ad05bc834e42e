/*
 * Checks the ChecksumFlags bit values and WindowState.isExtended without Android. buildValue puts
 * the checksum flag in bit 0 and length extension in bit 1. A window is extended only when the
 * extension bit is set and lengthLow is at least 4.
 */
package app.checksum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Checksums: the frame flags combine as bits, and a window is extended only with the flag and length 4 or more. */
public class ChecksumFlagsTest {

    @Test
    public void flagsCombineAndExtendedWindowNeedsFlagAndLength() {
        // true and true give 1 + 2 = 3.
        assertEquals(3, ChecksumFlags.buildValue(true, true));
        assertEquals(1, ChecksumFlags.buildValue(true, false));
        assertEquals(2, ChecksumFlags.buildValue(false, true));
        assertEquals(0, ChecksumFlags.buildValue(false, false));
        assertTrue(ChecksumFlags.CHECKSUM.isRaised(3));
        assertFalse(ChecksumFlags.LENGTH_EXTENSION.isRaised(1));
        // A new StreamState, built here with null, starts its window checksum at 0xFFFF.
        StreamState state = new StreamState(null);
        assertEquals(0xFFFF, state.window.checksum);
        WindowState w = state.window;
        w.flags = (byte) ChecksumFlags.buildValue(false, true);
        w.lengthLow = 3;
        assertFalse(w.isExtended());
        w.lengthLow = 4;
        assertTrue(w.isExtended());
        // The checksum bit alone is not enough, even with lengthLow at 4.
        w.flags = (byte) ChecksumFlags.buildValue(true, false);
        assertFalse(w.isExtended());
    }
}
