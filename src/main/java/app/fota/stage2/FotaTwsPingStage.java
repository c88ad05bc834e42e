/*
 * Sends a ping with the payload {1, agentType} under raceId 7195 and keys the packet as
 * "FotaStageTwsPing". A zero-status response resets the static pingCount to 0 and marks the packet
 * successful the first time only; a nonzero status is logged and nothing else changes.
 */
package app.fota.stage2;

import app.device.DeviceRole2;
import app.fota.FotaManager;
import app.fota.stage.FotaStage;
import packet.CommandPacket;
import packet.CommandStatus;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public final class FotaTwsPingStage extends FotaStage {
    public byte agentType = DeviceRole2.AGENT.getId();
    /**
     * This counter is shared by all instances, and this class only ever resets it.
     */
    public static final AtomicInteger pingCount = new AtomicInteger(0);

    public FotaTwsPingStage(FotaManager mgr, byte agentType) {
        super(mgr);
        raceId = 7195;
        this.agentType = agentType;
        raceType = 93; // 0x5d
    }

    @Override
    public void buildCommand() {
        CommandPacket pkt = new CommandPacket((byte) 0x5A, 7195, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int ping = 1;
        // ByteArrayOutputStream.write(int) writes the low 8 bits, so an agentType of -1 goes out
        // as 0xFF.
        outputStream.write(ping);
        outputStream.write(this.agentType);
        pkt.setPayload(outputStream.toByteArray());
        cmdQ.offer(pkt);
        cmds.put("FotaStageTwsPing", pkt);
    }

    @Override
    public void onResponse(int fotaStep, byte[] payload, byte status, int id) {
        logger.d("FotaStageTwsPing", "RACE_FOTA_PING resp status: " + status);

        if (status != 0) {
            return;
        }
        CommandPacket pkt = cmds.get("FotaStageTwsPing");
        // Once the packet is Success, later ping replies leave the counter alone.
        if (pkt.state != CommandStatus.Success) {
            pingCount.set(0);
            pkt.state = CommandStatus.Success;
        }
    }
}
