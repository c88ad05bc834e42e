package packet;

import java.io.ByteArrayOutputStream;

import race.RaceCommand2;

/**
 * One flash-write command (0x0402) carrying several pages: storage type, page count, then per
 * page its checksum, address and data.
 */
public final class PacketBatch extends RaceCommand2 {
    public final Packet[] packets;

    public PacketBatch(byte storageType, byte count, Packet[] packets) {
        super((byte) 0x5A, 0x0402, null);
        this.packets = packets;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(storageType);
        out.write(count);
        for (Packet p : packets) {
            out.write(p.crc);
            out.write(p.address, 0, p.address.length);
            out.write(p.data, 0, p.data.length);
        }
        setPayload(out.toByteArray());
    }
}
