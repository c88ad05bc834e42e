/*
 * Holds one frame's header bytes, type byte and payload bytes, storing the given arrays without
 * copying.
 */
package app.config;

public final class Frame {
    public final byte[] header;
    public final byte[] payload;
    public final byte type;

    public Frame(byte[] header, byte type, byte[] payload) {
        this.type = type;
        this.header = header;
        this.payload = payload;
    }
}
