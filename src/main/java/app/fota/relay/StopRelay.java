/*
 * Relay variant of the FOTA stop command: payload and mode pass to StopCommand unchanged, the
 * identity fields are then replaced, and enqueue queues the packet and records it under the
 * command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.StopCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x1C03}/{@code 0x5D}. Relay form of the FOTA stop command.
 */
public final class StopRelay extends StopCommand {

    public StopRelay(FotaManager m, byte[] p, byte mode) {
        super(m, p, mode);

        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C03;
        rspId = 0x5D;
        commandName = "06_StopRelay";
        hasResponse = true;
    }


    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }


}
