package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import command2.ComparePartitionCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0431}/{@code 0x5D}. Relay form of the partition compare. Packets are stored under
 * the given key.
 */
public final class ComparePartitionRelay extends ComparePartitionCommand {

    public ComparePartitionRelay(FotaManager m) {
        super(m);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0431;
        rspId = 0x5D;
        commandName = "24_ComparePartitionRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p, String key) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(key, pkt);
    }


}
