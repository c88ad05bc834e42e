/*
 * Relay variant of the FOTA start command: the constructor overwrites the framing and identity
 * fields, and enqueue queues the converted packet and records it under the command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.FotaStateCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x1C08}/{@code 0x5D}. Relay form of the FOTA start command.
 */
public final class FotaStartRelay extends FotaStateCommand {
    public FotaStartRelay(FotaManager m, byte[] p) {
        // Passes 0 as the first argument to the shared FotaStateCommand constructor, where the FW
        // info, version and state relays pass 1, 2 and 3.
        super(0, m, p);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C08;
        rspId = 0x5D;
        commandName = "00_FotaStartRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }

}
