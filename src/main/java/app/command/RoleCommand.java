/*
 * Sends a one-byte value to the partner device by relay. The inner packet, with id 2561, carries
 * two fixed bytes followed by the value. It is wrapped in a relay packet with outer command 3329,
 * queued, and stored under the stage name.
 */
package app.command;

import lorvevel.mmi.MmiManager;

import packet.CommandPacket;
import anc.AncPacket;

public final class RoleCommand extends ByteValueStage {

    public RoleCommand(MmiManager mmiManager, byte value) {
        super(mmiManager, value);
        this.commandId = 3329;
        this.commandType = 93;
        this.value = value;
        this.relayCommandId = 2561;
        this.relayCommandType = 91;
        this.relay = true;
    }

    @Override
    public final void prepareCommand() {
        AncPacket relayPacket = createRelayPacket(new CommandPacket((byte) 90, this.relayCommandId, new byte[]{-22, -14, this.value}));
        commandQueue.offer(relayPacket);
        this.commandMap.put(this.name, relayPacket);
    }
}
