/*
 * Builds and sends the key map for the other side. buildPayload keeps the gesture parity opposite
 * to the parent's choice for the same agentSide and relay settings, and send puts a different
 * first header byte in front. No wrapper entries are appended, and onResponse only records the
 * status on the pending packet, without notifying listeners or setting done.
 */
package app.mmi;

import packet.CommandPacket;
import packet.CommandStatus;
import app.gesture.GestureEntry;
import app.gesture.GestureState;
import util.ByteUtils;
import app.util.LogUtils;
import mmi.MmiManager;

import java.util.List;

public class MmiStageSetPeerKeyMap extends MmiStageSetKeyMap {
    public MmiStageSetPeerKeyMap(MmiManager mgr) {
        super(mgr);
        this.tag = "MmiStageSetPeerKeyMap";
        this.cmdId = 2561;
        this.replyId = 91;
    }

    @Override
    public void send() {
        byte[] keyMap = buildPayload(GestureState.keyMap);
        byte[] packet = new byte[keyMap.length + 2];
        packet[0] = (byte)0xEF;
        packet[1] = (byte)0xF2;
        System.arraycopy(keyMap, 0, packet, 2, keyMap.length);
        CommandPacket cmd =
                new CommandPacket((byte) 90, cmdId, packet);
        requestQueue.offer(cmd);
        pending.put(tag, cmd);
    }

    @Override
    public final void onResponse(int cmd_id, byte[] payload, byte status, int conn_handle) {

        this.logger.d(tag, "MmiStageSetPeerKeyMap "
                + (relay?"Relay" :"") + " resp packet: " + ByteUtils.toHexString(payload));

        // Replies are matched against cmdId, so a subclass that changes cmdId changes which
        // replies are handled.
        if(cmd_id != cmdId)
            return;

        CommandPacket pkt = (CommandPacket) pending.get(tag);

        if (status == 0) {
            pkt.status = CommandStatus.Success;
        } else {
            pkt.status = CommandStatus.NotSend;
        }
    }

    @Override
    public final byte[] buildPayload(List<GestureEntry> keyMap) {
        String ret = "";
        for (int i = 0; i < keyMap.size(); i++) {
            GestureEntry gest = keyMap.get(i);
            if(!relay) {
                // Example without relay: agentSide true keeps odd gesture ids here, where the
                // parent keeps even ones.
                if (!agentSide && (gest.gestureId % 2) == 0 || agentSide && (gest.gestureId % 2) == 1) {
                    ret += buildKeyEntry(gest.gestureId, gest.actionId);
                }
            } else {
                if (agentSide && (gest.gestureId % 2) == 0 || !agentSide && (gest.gestureId % 2) == 1) {
                    ret += buildKeyEntry(gest.gestureId, gest.actionId);
                }
            }
        }
        // An empty selection sends one entry with a zero group and a zero value.
        if(ret.isEmpty()) {
            ret = LogUtils.appendEntry(new GestureState((byte) 0, (short) 0), new StringBuilder(ret));
        }
        return ByteUtils.hexToBytes(ret);
    }

}
