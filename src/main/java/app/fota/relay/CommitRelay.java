package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.WriteStateCommand;
import app.fota2.LorvevelFotaManager;

/**
 * Opcode {@code 0x1C02}/{@code 0x5B}. Relay form of the commit command.
 */
public final class CommitRelay extends WriteStateCommand {

    public CommitRelay(LorvevelFotaManager m) {
        // It takes an LorvevelFotaManager, not the base FotaManager.
        super(m);
        cmdHeader = 0x0D01;
        // This is one of the few relays whose footer is 0x5B rather than 0x5D, matching its
        // response id.
        cmdFooter = 0x5B;
        cmdId = 0x1C02;
        rspId = 0x5B;
        commandName = "05_CommitRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }

}
