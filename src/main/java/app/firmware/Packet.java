/*
 * Holds one firmware packet: a copied 4-byte header, a copied payload of the given length, and the
 * payload's checksum. A length over 4096 leaves every field at its default, so valid is false and
 * header, payload and checksum are null.
 */
package app.firmware;

import util.ByteTools;

public final class Packet {
    public byte[] header;
    public int length;
    public byte[] payload;
    public boolean valid = false;
    public boolean sent = false;
    public byte[] checksum = null;

    public Packet(byte[] headerBytes, byte[] payloadBytes, int length) {
        if (length > 4096) {
            return;
        }
        this.header = new byte[4];
        this.payload = new byte[length];
        this.length = length;
        this.valid = true;
        this.sent = false;
        System.arraycopy(headerBytes, 0, this.header, 0, 4);
        System.arraycopy(payloadBytes, 0, this.payload, 0, length);
        this.checksum = ByteTools.checksum(this.payload);
    }
}
