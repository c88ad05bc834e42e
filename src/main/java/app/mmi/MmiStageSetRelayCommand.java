/*
 * Sends one byte value over the relay path. A three-byte payload, two fixed header bytes followed
 * by value, is built under relayCmdId, wrapped by toRelayPacket, queued and recorded under tag.
 */
package app.mmi;

import anc.AncPacket;
import packet.CommandPacket;
import mmi.MmiManager;

public final class MmiStageSetRelayCommand extends SetOnOffStage {
    public MmiStageSetRelayCommand(MmiManager mgr, byte val) {
        super(mgr, val, 1);
        this.cmdId = 3329;
        this.replyId = 93;
        this.value = val;
        this.relayCmdId = 2561;
        this.relayReplyId = 91;
        relay = true;
    }

    @Override
    public final void send() {
        byte[] payload = new byte[] {(byte)0xEA, (byte)0xF2, this.value};
        AncPacket ancCmd = this.toRelayPacket(new CommandPacket((byte) 90, relayCmdId, payload));
        requestQueue.offer(ancCmd);
        pending.put(tag, ancCmd);
    }
}
