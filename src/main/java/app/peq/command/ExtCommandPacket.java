/*
 * Builds 0x431 command packets in two payload layouts. One is a 10-byte form of check, mask,
 * address and ext. The other is an 11-byte form that starts with 0x01 and puts mask before check.
 */
package app.peq.command;

public final class ExtCommandPacket extends packet.CommandPacket {
    public final byte type;

    public ExtCommandPacket(byte mask, byte check, byte[] address, byte[] ext) {
        super((byte) 0x5A, 0x431, null);

        type = mask;
        byte[] data = new byte[10];
        data[0] = check;
        data[1] = mask;

        System.arraycopy(address, 0, data, 2, 4);
        System.arraycopy(ext, 0, data, 2 + 4, 4);

        setPayload(data);

        this.address = util.ByteUtils.bytesToHex(address);
    }

    public ExtCommandPacket(byte mask, byte check, byte[] address, byte[] data, int len) {
        super((byte) 0x5A, 0x431, null);
        type = mask;
        byte[] bytes = new byte[11];
        bytes[0] = 0x01;
        bytes[1] = mask;
        bytes[2] = check;
        // Both address and data must hold at least four bytes. Only their first four bytes are
        // copied, at offsets 3 and 7.
        System.arraycopy(address, 0, bytes, 3, 4);
        System.arraycopy(data, 0, bytes, 3 + 4, 4);
        setPayload(bytes);
        this.address = util.ByteUtils.bytesToHex(address);
    }
}
