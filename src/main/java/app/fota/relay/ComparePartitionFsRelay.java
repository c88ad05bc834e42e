/*
 * Relay variant of the filesystem partition compare, sharing cmdId 0x0431 with
 * ComparePartitionRelay; unlike that class, enqueue takes no key and always records the packet
 * under this command's own name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import command2.ComparePartitionFsCommand;
import app.fota2.FotaManager;

public final class ComparePartitionFsRelay extends ComparePartitionFsCommand {
    public ComparePartitionFsRelay(FotaManager m) {
        super(m);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0431;
        rspId = 0x5D;
        commandName = "25_ComparePartitionFSRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }
}
