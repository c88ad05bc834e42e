/*
 * Reads the partner's device info over the relay path. It starts as a DeviceInfoStage in mode 0,
 * so the inherited onResponse applies the 44-byte record parse. It then swaps in relay command ids
 * and the PARTNER role, whose id that parse passes to each listener.
 */
package app.mmi;

import packet.CommandPacket;
import app.device.DeviceRole2;
import mmi.MmiManager;
import anc.AncPacket;
import util.ByteUtils;

public final class PartnerInfoStage extends DeviceInfoStage {
    public PartnerInfoStage(MmiManager mmiManager) {
        super(mmiManager, 0);
        this.cmdId = (13 << 8) + 1;
        this.cmdType = 93;
        this.respId = 2560;
        this.respType = 91;
        this.roleOrData = DeviceRole2.PARTNER;
        this.relay = true;
    }

    // onResponse inherit

    @Override
    public final void buildRequest() {
        byte[] nvId = ByteUtils.shortToBytes(((short)this.nvKeyId));
        // The second byte pair is the constant 0x3E8, that is 1000, where the name stages send
        // 100.
        byte[] timeout = ByteUtils.shortToBytes(((short)0x3E8));
        byte[] ancPayload = new byte[] {
                nvId[0],
                nvId[1],
                timeout[0],
                timeout[1]
        };
        CommandPacket commandPacket = new CommandPacket(((byte)90), 0xA00, ancPayload);
        AncPacket packet = this.toAncPacket(commandPacket);
        this.stageQueue.offer(packet);
        this.packetMap.put(this.tag, packet);
    }
}
