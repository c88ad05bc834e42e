/*
 * The constructor sets relay, which flips the parity buildPayload selects. The header-prefixed map
 * is sent under relayCmdId inside a packet made by toRelayPacket, which is queued and recorded
 * under tag. Replies go through the inherited onResponse, which checks them against cmdId.
 */
package app.mmi;

import anc.AncPacket;
import packet.CommandPacket;
import app.gesture.GestureState;
import mmi.MmiManager;

public final class MmiStageSetPeerKeyMapRelay extends MmiStageSetPeerKeyMap {
    public MmiStageSetPeerKeyMapRelay(MmiManager mgr) {
        super(mgr);
        this.tag = "MmiStageSetPeerKeyMapRelay";
        this.cmdId = 3329;
        this.replyId = 93;
        this.relayCmdId = 2561;
        this.relayReplyId = 91;
        relay = true;
    }

    @Override
    public final void send() {
        byte[] keyMap = buildPayload(GestureState.keyMap);
        byte[] packet = new byte[keyMap.length + 2];
        packet[0] = (byte)0xEF;
        packet[1] = (byte)0xF2;
        System.arraycopy(keyMap, 0, packet, 2, keyMap.length);
        AncPacket ancCmd = this.toRelayPacket(new CommandPacket((byte) 90, relayCmdId, packet));
        requestQueue.offer(ancCmd);
        pending.put(tag, ancCmd);
    }

}
