/*
 * Relay variant of the DSP suspend, built on TransactionCommand with argument 2, where
 * StartTransactionRelay and DetachResetRelay use 0 and 1; enqueue queues the packet and records it
 * under the command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.TransactionCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0E01}/{@code 0x5B}. Relay form of the DSP suspend command.
 */
public final class SuspendDspRelay extends TransactionCommand {
    public SuspendDspRelay(FotaManager m) {
        super(m, 2);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0E01;
        rspId = 0x5B;
        commandName = "SuspendDspRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }

}
