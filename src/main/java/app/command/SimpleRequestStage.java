/*
 * Relays a request to the partner device. The constructor sets relay message and reply ids,
 * request id 7177 and a one-byte payload of -1, and enqueue wraps each packet before queuing it
 * and recording it under the stage name.
 */
package app.command;

import lorvevel.mmi.MmiManager;
import app.device.DeviceRole2;
import packet.CommandPacket;
import anc.AncPacket;

public final class SimpleRequestStage extends FirmwareInfoRequest {
    public SimpleRequestStage(MmiManager mmiManager, DeviceRole2 role) {
        super(mmiManager, role, 0);
        byte[] defaultPayload = {-1};
        messageId = 3329;
        packetType = 93;
        requestId = 7177;
        replyType = 93;
        isPartner = true;
        this.role = role;
        payload = defaultPayload;
    }

    @Override
    public final void enqueue(CommandPacket packet) {
        AncPacket ancPacket = toAncPacket(packet);
        outQueue.offer(ancPacket);
        pendingPackets.put(name, ancPacket);
    }
}
