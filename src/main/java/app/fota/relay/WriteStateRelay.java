/*
 * Relay variant of the FOTA state write: the state value s goes unchanged to WriteStateCommand,
 * the identity fields are then replaced, and enqueue queues the packet and records it under the
 * command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.WriteStateCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x1C06}/{@code 0x5D}. Relay form of the FOTA state write.
 */
public final class WriteStateRelay extends WriteStateCommand {

    public WriteStateRelay(FotaManager m, int s) {
        super(m,s);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C06;
        rspId = 0x5D;
        commandName = "WriteStateRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }

}
