/*
 * Relay variant of the NV write: mode and payload pass unchanged to WriteNvCommand, and enqueue
 * queues the converted packet and records it under the command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import command2.WriteNvCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0A01}/{@code 0x5B}. Relay form of the NV write command.
 */
public final class WriteNvRelay extends WriteNvCommand {
    public WriteNvRelay(int mode, FotaManager m, byte[] p) {
        super(mode,m, p);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0A01;
        rspId = 0x5B;
        commandName = "WriteNVRelay";
        hasResponse = true;
    }

    @Override
    public void reset() {
        // Only delegates, so reset behaves exactly as in WriteNvCommand.
        super.reset();
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName,pkt);
    }

}
