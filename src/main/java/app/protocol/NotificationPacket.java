/*
 * Packet with version, feature and id all 0, the NOTIFICATION type and a null payload.
 */
package app.protocol;

public final class NotificationPacket extends Packet {
    protected NotificationPacket() {
        super(0, new PacketHeader(0, PacketType.NOTIFICATION, 0), null);
    }
}
