/*
 * Relay variant of the partition info query: the partition entries, each holding one id byte, go
 * to the superclass unchanged, and enqueue queues the converted packet and records it under the
 * command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.PartitionInfoCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x1C00}/{@code 0x5D}. Relay form of the partition info query.
 */
public final class QueryPartitionInfoRelay extends PartitionInfoCommand {

    public QueryPartitionInfoRelay(FotaManager m, PartitionEntry[] e) {
        super(m, e);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C00;
        rspId = 0x5D;
        commandName = "00_QueryPartitionInfoRelay";
        hasResponse = true;
    }


    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }

}
