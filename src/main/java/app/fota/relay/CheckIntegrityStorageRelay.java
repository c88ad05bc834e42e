/*
 * Builds the relay variant of the storage integrity check: the constructor overwrites the framing,
 * opcode and name fields after the superclass constructor runs, and enqueue queues the converted
 * packet and records it under the command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.IntegrityCheckCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x1C01}/{@code 0x5D}. Relay form of the storage integrity check.
 */
public final class CheckIntegrityStorageRelay extends IntegrityCheckCommand {

    public CheckIntegrityStorageRelay(FotaManager m) {
        super(m);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C01;
        rspId = 0x5D;
        commandName = "04_CheckIntegrityStorageRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }


}
