/*
 * Builds a 0x433 command packet whose 10-byte payload holds the check byte, the mask byte, then
 * four address bytes and four ext bytes. The address is also kept as hex.
 */
package app.peq.command;

public final class Ext433CommandPacket extends packet.CommandPacket {
    public final byte type;

    public Ext433CommandPacket(byte mask, byte check, byte[] address, byte[] ext) {
        super((byte) 0x5A, 0x433, null);

        type = mask;
        byte[] data = new byte[10];
        data[0] = check;
        data[1] = mask;

        System.arraycopy(address, 0, data, 2, 4);
        System.arraycopy(ext, 0, data, 2 + 4, 4);

        setPayload(data);

        this.address = util.ByteUtils.bytesToHex(address);
    }
}
