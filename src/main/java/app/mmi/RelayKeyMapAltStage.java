/*
 * Relay form of the key-map query: it builds a four-byte request like KeyMapStage's but with -3350
 * as its first value, sends it as inner command 2560, and wraps it with toAncPacket before
 * queueing. The wrapped packet, not the inner one, is what requestMap holds.
 */
package app.mmi;

import packet.CommandPacket;
import anc.AncPacket;
import util.ByteUtils;
import mmi.MmiManager;

public final class RelayKeyMapAltStage extends MultiModeStage {

    public RelayKeyMapAltStage(MmiManager mmiManager) {
        super(mmiManager, 4);
        this.commandId = 3329;
        this.packetType = 93;
        this.relayCommandId = 2560;
        this.relayPacketType = 91;
        this.isRelay = true;
    }

    @Override
    public final void send() {

        byte[] valCmd = ByteUtils.shortToBytes((short) -3350);
        byte[] valRpt = ByteUtils.shortToBytes((short) 100);

        byte[] bytes = {valCmd[0], valCmd[1], valRpt[0], valRpt[1]};

        CommandPacket commandPacket = new CommandPacket((byte) 90, 2560, bytes);
        AncPacket ancPacket = toAncPacket(commandPacket);

        this.requestQueue.offer(ancPacket);

        this.requestMap.put(this.stageName, ancPacket);
    }
}
