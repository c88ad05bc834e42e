/*
 * Relayed variant of the default-name read. It keeps the MultiModeStage mode 1 setup, including
 * its param and the inherited reply handling, but replaces the command ids. It then wraps the
 * four-byte read request (param followed by the length 100) in an AncPacket through toAncPacket
 * before queuing it.
 */
package app.mmi;

import packet.CommandPacket;
import mmi.MmiManager;
import anc.AncPacket;
import util.ByteUtils;

public final class DefaultDeviceNameStage extends MultiModeStage {

    public DefaultDeviceNameStage(MmiManager mgr) {
        super(mgr, 1);
        this.cmdId = (13 << 8) + 1;
        this.cmdType = 93;
        this.respId = 2560;
        this.respType = 91;
        this.relay = true;
    }

    // onResponse inherit

    @Override
    public final void buildRequest() {
        byte[] offset = ByteUtils.shortToBytes(param);
        byte[] length = ByteUtils.shortToBytes(((short)100));
        byte[] ancPayload = new byte[] {
                offset[0], offset[1],
                length[0], length[1]
        };
        CommandPacket commandPacket = new CommandPacket(((byte) 90), 0xA00, ancPayload);
        AncPacket packet = this.toAncPacket(commandPacket);
        this.stageQueue.offer(packet);
        this.packetMap.put(this.tag, packet);
    }
}
