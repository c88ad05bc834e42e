/*
 * Sends a device-name change for relaying by wrapping the name payload that KeyMapStage builds,
 * under inner command 2561, into an outer packet with command 3329. Setting isRelay makes the
 * inherited reply handling log itself as relay.
 */
package app.mmi;

import packet.CommandPacket;
import anc.AncPacket;
import mmi.MmiManager;

public final class RelayDeviceNameStage extends KeyMapStage {

    public RelayDeviceNameStage(MmiManager mmiManager, String deviceName) throws Exception {
        super(mmiManager, deviceName);
        
        this.commandId = 3329;
        this.packetType = 93;
        this.relayCommandId = 2561;
        this.relayPacketType = 91;
        this.isRelay = true;
    }

    @Override
    public final void sendPacket(byte[] payload) {

        CommandPacket commandPacket = new CommandPacket((byte) 90, this.relayCommandId, payload);
        AncPacket ancPacket = toAncPacket(commandPacket);

        this.requestQueue.offer(ancPacket);

        this.requestMap.put(stageName, ancPacket);
    }
}
