/*
 * Relay variant of the NV key reclaim: the code value goes straight to the superclass constructor,
 * the framing and identity fields are then overwritten, and enqueue queues the packet and records
 * it by command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import command2.ReclaimNvkeyCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0A03}/{@code 0x5B}. Relay form of the NV key reclaim command.
 */
public final class ReclaimNvkeyRelay extends ReclaimNvkeyCommand {
    public ReclaimNvkeyRelay(FotaManager m, short code) {
        super(m, code);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0A03;
        rspId = 0x5B;
        hasResponse = true;
        commandName = "ReclaimNvkeyRelay";
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName,pkt);
    }

}
