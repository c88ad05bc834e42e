/*
 * Relay variant of the DSP resume, built on FotaStateCommand through its manager-only constructor
 * and the counterpart of SuspendDspRelay; enqueue queues the converted packet and records it under
 * the command name.
 */
package app.fota.relay;

import anc.AncPacket;
import packet.CommandPacket;
import app.command2.FotaStateCommand;
import app.fota2.FotaManager;

/**
 * Opcode {@code 0x0E02}/{@code 0x5B}. Relay form of the DSP resume command.
 */
public final class ResumeDspRelay extends FotaStateCommand {
    public ResumeDspRelay(FotaManager m) {
        super(m);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x0E02;
        rspId = 0x5B;
        commandName = "ResumeDspRelay";
        hasResponse = true;
    }

    @Override
    public void enqueue(CommandPacket p) {
        AncPacket pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }


}
