/*
 * Relays the battery request to the partner device. The outer packet uses command 3329 and wraps
 * an inner packet with command 3286. Role is set to the partner's id, so the inherited
 * handleResponse stores the level as the partner's.
 */
package app.command;

import app.device.DeviceRole2;
import lorvevel.mmi.MmiManager;

import packet.CommandPacket;
import anc.AncPacket;

public final class GetBatteryRelayCommand extends GetBatteryCommand {
    public GetBatteryRelayCommand(MmiManager mmiManager) {
        super(mmiManager);
        this.name = "GetBatteryRelay";
        this.role = DeviceRole2.PARTNER.getId();
        this.commandId = 3329;
        this.commandType = 93;
        this.relayCommandId = 3286;
        this.relayCommandType = 93;
        this.relay = true;
    }

    @Override
    public final void prepareCommand() {
        AncPacket relayPacket = createRelayPacket(new CommandPacket((byte) 90, this.relayCommandId, new byte[]{0}));
        commandQueue.offer(relayPacket);
        this.commandMap.put(this.name, relayPacket);
    }
}
