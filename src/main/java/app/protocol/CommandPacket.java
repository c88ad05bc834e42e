/*
 * Builds packets whose header has the COMMAND type and the given feature and id. A null or omitted
 * payload becomes an empty array, so the payload is never null.
 */
package app.protocol;

public final class CommandPacket extends Packet {
    public CommandPacket(int ver, int feature, int id) {
        super(ver, new PacketHeader(feature, PacketType.COMMAND, id), new byte[0]);
    }

    public CommandPacket(byte[] payload, int ver, int feature, int id) {
        super(ver, new PacketHeader(feature, PacketType.COMMAND, id), payload == null ? new byte[0] : payload);
    }
}
