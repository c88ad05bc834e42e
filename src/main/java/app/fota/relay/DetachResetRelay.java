package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.TransactionCommand;
import app.fota2.LorvevelFotaManager;

/**
 * Opcode {@code 0x1C05}/{@code 0x5B}. Relay form of the detach and reset command; no response is
 * expected and the packet is not put into the map.
 */
public final class DetachResetRelay extends TransactionCommand {

    public DetachResetRelay(LorvevelFotaManager m) {
        // This passes 1 to TransactionCommand, while StartTransactionRelay passes 0 and
        // SuspendDspRelay passes 2.
        super(m, 1);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5B;
        cmdId = 0x1C05;
        rspId = 0x5B;
        commandName = "05_DetachResetRelay";
        hasResponse = false;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
    }


}
