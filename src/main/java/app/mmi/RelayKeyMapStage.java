/*
 * Relay form of KeyMapStage's key-map query: send builds the same four-byte request under inner
 * command 2560 and queues it wrapped by toAncPacket. Replies go through the inherited onResponse,
 * where isRelay selects the partner role id and flips the key indices.
 */
package app.mmi;

import packet.CommandPacket;
import anc.AncPacket;
import util.ByteUtils;
import mmi.MmiManager;

public final class RelayKeyMapStage extends KeyMapStage {
    public RelayKeyMapStage(MmiManager mmiManager) {
        super(mmiManager);
        
        commandId = 3329;
        packetType = 93;
        relayCommandId = 2560;
        relayPacketType = 91;
        isRelay = true;
    }

    @Override
    public final void send() {

        byte[] valCmd = ByteUtils.shortToBytes((short) -3353);
        byte[] valRpt = ByteUtils.shortToBytes((short) 100);

        byte[] bytes = {valCmd[0], valCmd[1], valRpt[0], valRpt[1]};

        CommandPacket commandPacket = new CommandPacket((byte) 90, 2560, bytes);
        AncPacket ancPacket = toAncPacket(commandPacket);

        this.requestQueue.offer(ancPacket);
        this.requestMap.put(stageName, ancPacket);
    }
}
