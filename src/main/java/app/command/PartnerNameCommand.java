package app.command;

import anc.AncPacket;
import lorvevel.mmi.MmiManager;
import packet.CommandPacket;

/**
 * Writes the classic Bluetooth name on the partner earbud: the same NV write as KeyActionStage's
 * name form (0x0A01, key 0xF203, then the UTF-8 name), relayed through the agent (0x0D01). The
 * reply is the partner's own NV-write reply.
 */
public final class PartnerNameCommand extends KeyActionStage {

    public PartnerNameCommand(MmiManager mmiManager, String deviceName) throws Exception {
        super(mmiManager, deviceName);
        this.isPartner = true;
        this.packetType = 0x5D;
    }

    @Override
    public void sendBytes(byte[] payload) {
        AncPacket packet = toAncPacket(new CommandPacket((byte) 90, 2561, payload));
        this.outQueue.offer(packet);
        this.pendingPackets.put(this.name, packet);
    }
}
