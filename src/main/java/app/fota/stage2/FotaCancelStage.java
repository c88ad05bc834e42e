/*
 * Sends one cancel command with the payload {0x07, action, stageFlag} under raceId 7171, queues it
 * and records it under its tag. A zero-status response marks the packet successful, clears the
 * shared fotaRunning flag and reports USER_CANCELLED through the controller. Any other status
 * marks the packet NotSend.
 */
package app.fota.stage2;

import app.fota.FotaManager;
import fota.AgentCommand;
import fotaenums.FotaError;
import fotaenums.StageEnum;
import app.fota.stage.FotaStage;
import packet.CommandPacket;
import packet.CommandStatus;

public final class FotaCancelStage extends FotaStage {
    public boolean aborting = false;
    public final byte stageFlag;

    public FotaCancelStage(FotaManager mgr, boolean aborting) {
        super(mgr);
        raceId = 7171; // 0x1c03
        raceType = 91; // 0x5b
        this.aborting = aborting;
        this.stageFlag = 0;
        stage = AgentCommand.Cancel;
        tag = "00_Cancel";
        timeout = 3000;
    }

    @Override
    public void buildCommand() {
        // Action 3 is used when aborting and 1 otherwise, so aborting=true gives the payload
        // {0x07, 0x03, 0x00}.
        int action = (aborting) ? 3 : 1;
        byte[] payload = new byte[] {
                0x07, (byte)action, stageFlag
        };
        CommandPacket pkt = new CommandPacket((byte) 0x5A, 7171, payload);
        cmdQ.offer(pkt);
        cmds.put(tag, pkt);
    }

    @Override
    public void onResponse(int fotaStep, byte[] payload, byte status, int id) {
        logger.d(tag, "resp status: " + status);
        CommandPacket pkt = cmds.get(tag);
        if (status == 0) {
            pkt.state = CommandStatus.Success;
            // fotaRunning is static on CommandPacket, so clearing it here undoes the flag that
            // FotaStartStage sets for every stage.
            CommandPacket.fotaRunning = false;
            controller.notifyError2(StageEnum.Unknown, FotaError.USER_CANCELLED);
        } else {
            pkt.state = CommandStatus.NotSend;
        }
    }
}
