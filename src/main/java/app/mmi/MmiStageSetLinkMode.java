/*
 * Reuses the multi-mode base stage, given the value and the constant 7, to build its request.
 * enqueueRequest then wraps each packet with toRelayPacket before queuing it and recording it
 * under tag.
 */
package app.mmi;

import anc.AncPacket;
import packet.CommandPacket;
import mmi.MmiManager;

public final class MmiStageSetLinkMode extends MultiModeStage {
    public MmiStageSetLinkMode(MmiManager mgr, short val) {
        super(mgr, val, 7);
        this.cmdId = 3329;
        this.replyId = 93;
        this.relayCmdId = 2563;
        this.relayReplyId = 91;
        relay = true;
    }

    @Override
    public final void enqueueRequest(CommandPacket pkt) {
        AncPacket ancCmd = this.toRelayPacket(pkt);
        requestQueue.offer(ancCmd);
        pending.put(tag, ancCmd);
    }
}
