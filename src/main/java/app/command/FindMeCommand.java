/*
 * Queues a find-me request whose payload is the three constructor bytes in order, then maps the
 * reply status onto the pending packet. buildRequest must run first, because onResponse reads the
 * packet back from pendingPackets by stageName.
 */
package app.command;

import lorvevel.mmi.MmiManager;

import packet.CommandPacket;
import packet.CommandStatus;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sends the three-byte find-me request and records the response status.
 */
public final class FindMeCommand extends BaseStage {

    public final byte first;
    public final byte second;
    public final byte third;

    public FindMeCommand(MmiManager manager, byte first, byte second, byte third) {
        super(manager);
        this.requestId = 0x2C01;
        this.commandType = (byte) 0x5B;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void buildRequest() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        out.write(this.first);
        out.write(this.second);
        out.write(this.third);

        byte[] payload = out.toByteArray();

        // Example: bytes 1, 0 and 2 give the payload 01 00 02, sent under request id 0x2C01.
        CommandPacket pak = new CommandPacket((byte) 0x5A, this.requestId, payload);

        ConcurrentLinkedQueue<Object> q = this.outQueue;
        q.offer(pak);

        Map<String, Object> outgoingPackets = this.pendingPackets;
        outgoingPackets.put(stageName, pak);
    }

    @Override
    public void onResponse(int vapId, byte[] responseData, byte vpSize, int respFlag) {
        // No id or content check is made, so any reply routed here sets the status: vpSize 0 gives
        // Success and any other value gives NotSend.
        logger.d(stageName, "RACE_FIND_ME resp status: " + vpSize);

        CommandPacket pendingPak = (CommandPacket) pendingPackets.get(this.stageName);
        if (vpSize == 0x00) {
            pendingPak.status = CommandStatus.Success;
        } else {
            pendingPak.status = CommandStatus.NotSend;
        }
    }
}
