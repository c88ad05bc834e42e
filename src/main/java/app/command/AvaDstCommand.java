/*
 * Writes an NV key through the NvKeyWriteStage base with fixed request and expected response
 * identifiers, allowing three retries. enqueue turns the given CommandPacket into an AncPacket via
 * buildPacket, queues it on outQueue and records it in pendingPackets under stageName.
 */
package app.command;

import lorvevel.mmi.MmiManager;

import anc.AncPacket;
import packet.CommandPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class AvaDstCommand extends NvKeyWriteStage {

    public AvaDstCommand(MmiManager manager, byte[] nvkey) {
        super(manager, nvkey, 0);
        this.requestId = 0x0D01;
        this.commandType = (byte) 0x5D;
        this.responseType = (byte) 0x5B;
        this.responseId = 0x0A01;

        this.hasResponse = true;
        this.retries = 3;
    }

    @Override
    public void enqueue(CommandPacket pkt) {
        ConcurrentLinkedQueue<Object> q = this.outQueue;
        Map<String, Object> pendingResponsePackets = this.pendingPackets;

        AncPacket req = buildPacket(pkt);
        q.offer(req);
        pendingResponsePackets.put(stageName, req);
    }
}
