/*
 * Sets up a query stage on DeviceInfoStage with three retries and its own packet and query ids. It
 * sends by converting the packet with toAncPacket, queuing the result and filing it in packetMap
 * under stageName.
 */
package app.mmi;

import packet.CommandPacket;
import mmi.MmiManager;
import anc.AncPacket;

public final class MmiQueuedCommand extends DeviceInfoStage {

    public MmiQueuedCommand(MmiManager manager, int packetStatus, byte[] packetData) {
        super(manager, packetStatus, packetData);

        this.packetId = 3329;
        this.expectedType = 93;
        this.queryId = 2561;
        this.queryType = 91;
        this.isQuery = true;
        this.retries = 3;
    }

    @Override
    public final void sendRequest(CommandPacket packet) {
        AncPacket request = toAncPacket(packet);
        this.commandQueue.offer(request);
        this.packetMap.put(this.stageName, request);
    }
}
