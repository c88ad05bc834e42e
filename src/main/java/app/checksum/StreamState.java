/*
 * Groups the starting state for one stream parse: a 2-byte header, position 0, and a WindowState
 * with zero length and flags and a checksum seeded to 0xFFFF.
 */
package app.checksum;

import app.callback2.CallbackDispatcher;

public final class StreamState {

    //~ Instance fields ----------------------------------------------------------------------------

    public final CallbackDispatcher source;
    public final byte[] header;
    public final WindowState window;

    public int position;

    public StreamState(CallbackDispatcher source) {
        this.source = source;
        this.header = new byte[2];
        this.window = new WindowState();
        position = 0;
        window.lengthLow = 0;
        window.flags = 0;
        window.checksum = 0xFFFF;
    }
}
