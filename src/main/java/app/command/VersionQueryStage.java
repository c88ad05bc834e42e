/*
 * Sends a relayed request with id 2560 to the partner device. sendRequest packs two fixed short
 * values into a four-byte payload, then wraps, queues and stores the packet under the stage name
 * for the reply handler. Replies are expected as type 91.
 */
package app.command;

import lorvevel.mmi.MmiManager;
import packet.CommandPacket;
import anc.AncPacket;
import util.ByteUtils;

public final class VersionQueryStage extends MmiStageRequest {
    public VersionQueryStage(MmiManager mmiManager) {
        super(mmiManager, 4);
        messageId = 3329;
        packetType = 93;
        requestId = 2560;
        replyType = 91;
        isPartner = true;
    }

    @Override
    public final void sendRequest() {
        short versionValue = (short) -3350;
        short suffixValue = 100;
        byte[] encodedVersion = ByteUtils.shortToBytes(versionValue);
        byte[] encodedSuffix = ByteUtils.shortToBytes(suffixValue);
        // Each value contributes its two bytes in the order ByteUtils.shortToBytes returns them,
        // the first value ahead of the second.
        byte[] payload = {encodedVersion[0], encodedVersion[1], encodedSuffix[0], encodedSuffix[1]};
        CommandPacket pkt = new CommandPacket((byte) 90, 2560, payload);
        AncPacket ancPacket = toAncPacket(pkt);
        outQueue.offer(ancPacket);
        pendingPackets.put(name, ancPacket);
    }
}
