/*
 * Queues a relayed read of the partner's voice-assistant index and, on a long enough reply, marks
 * the queued packet successful and reports the index byte for the partner.
 */
package app.mmi;

import app.device.DeviceRole2;
import mmi.MmiManager;
import packet.CommandPacket;
import packet.CommandStatus;

/**
 * Reads the partner's voice-assistant index (NV key 0xF2EA, 0x0A00 relayed through the agent); the
 * reply carries the length, little-endian, then the index byte.
 */
public final class RelayGetMultiAiStage extends MmiStage {

    public static final short AI_INDEX_KEY = (short) 0xF2EA;

    public RelayGetMultiAiStage(MmiManager manager) {
        super(manager);
        // cmdId and cmdType describe the outer relayed command; relayCmdId and relayReplyId
        // describe the inner one.
        this.cmdId = 0x0D01;
        this.cmdType = 0x5D;
        this.relayCmdId = 0x0A00;
        this.relayReplyId = 0x5B;
        this.isRelay = true;
    }

    @Override
    public void buildRequest() {
        // The inner read carries the key low byte first (0xEA, 0xF2) and is wrapped by
        // toRelayPacket before it is queued.
        CommandPacket packet = toRelayPacket(new CommandPacket(CommandPacket.TYPE_CMD, relayCmdId,
                new byte[]{(byte) AI_INDEX_KEY, (byte) (AI_INDEX_KEY >> 8)}));
        requestQueue.offer(packet);
        packetMap.put(tag, packet);
    }

    @Override
    public void onResponse(int raceId, byte[] packet, byte status, int raceType) {
        CommandPacket sent = (CommandPacket) packetMap.get(tag);
        if (sent == null) {
            return;
        }
        // A reply shorter than 9 bytes has no byte at offset 8 and marks the packet NotSend.
        if (packet.length < 9) {
            sent.status = CommandStatus.NotSend;
            return;
        }
        sent.status = CommandStatus.Success;
        listenerMgr.notifyVaIndex(DeviceRole2.PARTNER.getId(), packet[8]);
    }
}
