/*
 * Packet with version, feature and id all 0, the ERROR type and a null payload.
 */
package app.protocol;

public final class ErrorPacket extends Packet {
    protected ErrorPacket() {
        super(0, new PacketHeader(0, PacketType.ERROR, 0), null);
    }
}
