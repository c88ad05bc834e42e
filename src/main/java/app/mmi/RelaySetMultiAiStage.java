/*
 * Queues one relayed write that sets the partner's voice-assistant index to aiIndex.
 */
package app.mmi;

import mmi.MmiManager;
import packet.CommandPacket;

/**
 * Writes the voice-assistant index on the partner (NV key 0xF2EA, 0x0A01 relayed through the
 * agent).
 */
public final class RelaySetMultiAiStage extends MmiStage {

    public static final short AI_INDEX_KEY = (short) 0xF2EA;

    public final byte aiIndex;

    public RelaySetMultiAiStage(MmiManager manager, byte aiIndex) {
        super(manager);
        this.aiIndex = aiIndex;
        this.cmdId = 0x0D01;
        this.cmdType = 0x5D;
        this.relayCmdId = 0x0A01;
        this.relayReplyId = 0x5B;
        this.isRelay = true;
    }

    @Override
    public void buildRequest() {
        // Inner payload is the key low byte first, then the index, e.g. index 2 gives 0xEA, 0xF2,
        // 0x02; toRelayPacket wraps it for the agent to pass on.
        CommandPacket packet = toRelayPacket(new CommandPacket(CommandPacket.TYPE_CMD, relayCmdId,
                new byte[]{(byte) AI_INDEX_KEY, (byte) (AI_INDEX_KEY >> 8), aiIndex}));
        requestQueue.offer(packet);
        packetMap.put(tag, packet);
    }
}
