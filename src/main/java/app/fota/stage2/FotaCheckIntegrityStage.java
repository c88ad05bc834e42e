/*
 * Sends the manager's storageType as a one-byte payload under raceId 7169 and queues it under its
 * tag. A zero-status response marks the packet successful and logs the storage-type byte found in
 * the response; any other status marks it NotSend.
 */
package app.fota.stage2;

import app.fota.FotaManager;
import fota.AgentCommand;
import app.fota.stage.FotaStage;
import packet.CommandPacket;
import packet.CommandStatus;

public final class FotaCheckIntegrityStage extends FotaStage {
    public FotaCheckIntegrityStage(FotaManager mgr) {
        super(mgr);
        raceId = 7169; // 0x1c01
        raceType = 91; // 0x5b
        stage = AgentCommand.CheckIntegrity;
        tag = "00_CheckIntegrity";
    }

    @Override
    public void buildCommand() {
        byte storageType = manager.storageType;
        byte[] payload = new byte[] {
                storageType
        };
        CommandPacket pkt = new CommandPacket((byte) 0x5A, raceId, payload);
        cmdQ.offer(pkt);
        cmds.put(tag, pkt);
    }

    @Override
    public void onResponse(int fotaStep, byte[] payload, byte status, int id) {
        logger.d(tag, "resp status: " + status);
        CommandPacket pkt = cmds.get(tag);
        if (status == 0) {
            pkt.state = CommandStatus.Success;
            // Precondition: a successful response carries at least 8 bytes, with the storage type
            // at index 7. A shorter payload throws here before anything is logged.
            byte storageType = payload[7];
            logger.d(tag, "storageType:" + storageType);
        } else {
            pkt.state = CommandStatus.NotSend;
        }
    }
}
