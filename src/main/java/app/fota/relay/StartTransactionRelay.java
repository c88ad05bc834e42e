/*
 * Relay variant of the start transaction command. QueryStateRelay queues one ahead of a plain
 * TransactionCommand when both sides report state 257 with a pending reset; enqueue records the
 * packet by name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.TransactionCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x1C0A}/{@code 0x5D}. Relay form of the start transaction command.
 */
public final class StartTransactionRelay extends TransactionCommand {

    public StartTransactionRelay(FotaManager m) {
        super(m, 0);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C0A;
        rspId = 0x5D;
        commandName = "01_StartTranscationRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }

}
