/*
 * Relayed variant of the user-name read. It inherits MultiModeStage mode 2, so param holds that
 * mode's key and the inherited onResponse decodes the name as UTF-8. buildRequest wraps the key
 * followed by the length 0x64, which is 100, in an AncPacket through toAncPacket.
 */
package app.mmi;

import packet.CommandPacket;
import mmi.MmiManager;
import anc.AncPacket;
import util.ByteUtils;

public final class UserDeviceNameStage extends MultiModeStage {

    public UserDeviceNameStage(MmiManager mgr) {
        super(mgr, 2);
        this.cmdId = (13 << 8) + 1;
        this.cmdType = 93;
        this.respId = 2560;
        this.respType = 91;
        this.relay = true;
    }

    @Override
    public final void buildRequest() {
        byte[] offset = ByteUtils.shortToBytes(param);
        byte[] length = ByteUtils.shortToBytes(((short)0x64));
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
