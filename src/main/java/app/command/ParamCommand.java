/*
 * Relays a parameter request to the partner device. Each packet passed to enqueue is wrapped by
 * createRelayPacket, queued, and stored under the stage name. The wrapper uses outer command 3329
 * and relay id 2563.
 */
package app.command;

import lorvevel.mmi.MmiManager;

import packet.CommandPacket;
import anc.AncPacket;

public final class ParamCommand extends MmiStageRequest {
    public ParamCommand(MmiManager mmiManager, short param) {
        super(mmiManager, param, 6);
        this.commandId = 3329;
        this.commandType = 93;
        this.relayCommandId = 2563;
        this.relayCommandType = 91;
        this.relay = true;
    }

    @Override
    public final void enqueue(CommandPacket packet) {
        AncPacket relayPacket = createRelayPacket(packet);
        commandQueue.offer(relayPacket);
        this.commandMap.put(this.name, relayPacket);
    }
}
