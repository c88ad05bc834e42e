/*
 * Sends paramValue, converted to two bytes by ByteUtils.shortToBytes, as inner command 2569
 * wrapped by toAncPacket inside outer command 3329. Reply handling comes from the base class; the
 * constructor passes the value and 5 to it and then also stores the value itself.
 */
package app.mmi;

import packet.CommandPacket;
import anc.AncPacket;
import util.ByteUtils;
import mmi.MmiManager;

public final class ReloadNvRelayStage extends MultiModeStage {

    public ReloadNvRelayStage(MmiManager mmiManager, short value) {
        super(mmiManager, value, 5);
        
        stageName = "MmiStageReloadNvRelay";
        paramValue = value;

        commandId = 3329;
        packetType = 93;
        relayCommandId = 2569;
        relayPacketType = 91;
        isRelay = true;
    }

    @Override
    public final void send() {
        byte[] bytes = ByteUtils.shortToBytes(paramValue);

        CommandPacket commandPacket = new CommandPacket((byte) 90, relayCommandId, bytes);
        AncPacket ancPacket = toAncPacket(commandPacket);

        this.requestQueue.offer(ancPacket);

        this.requestMap.put(stageName, ancPacket);
    }
}
