/*
 * Sends the same side-filtered key map as its parent, but with relay set, so buildPayload picks
 * the opposite gesture parity. The header-prefixed packet is built with relayCmdId and wrapped by
 * toRelayPacket before it is queued and recorded under tag.
 */
package app.mmi;

import anc.AncPacket;
import packet.CommandPacket;
import app.gesture.GestureState;
import mmi.MmiManager;

public final class MmiStageSetKeyMapRelay extends MmiStageSetKeyMap {
    public MmiStageSetKeyMapRelay(MmiManager mgr) {
        super(mgr);
        this.tag = "MmiStageSetKeyMapRelay";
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
        packet[0] = (byte)0xE7;
        packet[1] = (byte)0xF2;
        System.arraycopy(keyMap, 0, packet, 2, keyMap.length);
        AncPacket ancCmd = this.toRelayPacket(new CommandPacket((byte) 90, relayCmdId, packet));
        requestQueue.offer(ancCmd);
        pending.put(tag, ancCmd);
    }

}
