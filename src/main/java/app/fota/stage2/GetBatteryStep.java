/*
 * Builds one request whose payload is the role byte and files it under its tag. The reply is then
 * checked for status and length before the level is read. A low level sets errorOccurred, which
 * FotaStage.parseResponse turns into a failed stage.
 */
package app.fota.stage2;

import app.fota.FotaManager;
import app.fota.stage.FotaStage;
import fota.AgentCommand;
import fotaenums.FotaError;
import packet.CommandPacket;
import packet.CommandStatus;

/**
 * Reads the battery level of one earbud (0x0CD6; 0 agent, 1 partner) and fails the stage when it
 * is below the manager's threshold.
 */
public final class GetBatteryStep extends FotaStage {
    public final byte role;
    /**
     * This stays -1 until a valid reply arrives; reset does not clear it.
     */
    public int level = -1;

    public GetBatteryStep(FotaManager mgr, byte role) {
        super(mgr);
        this.role = role;
        raceId = 0x0CD6;
        raceType = 0x5D;
        // Role 0 selects GetBatery, and any other role selects TwsGetBatery.
        stage = role == 0 ? AgentCommand.GetBatery : AgentCommand.TwsGetBatery;
        // The role is part of the tag, so role 1 gives "00_GetBattery_1". enqueueRequest copies
        // the tag into name, which keeps the agent and partner steps apart.
        tag = "00_GetBattery_" + role;
    }

    @Override
    public void buildCommand() {
        CommandPacket pkt = new CommandPacket((byte) 0x5A, raceId, new byte[]{role});
        cmdQ.offer(pkt);
        cmds.put(tag, pkt);
    }

    @Override
    public void onResponse(int fotaStep, byte[] payload, byte status, int id) {
        CommandPacket pkt = cmds.get(tag);
        // At least 9 bytes are needed so that index 8 exists. A non-zero status or a short reply
        // marks the command NotSend, and the stage does not complete.
        if (status != 0 || payload.length < 9) {
            pkt.state = CommandStatus.NotSend;
            return;
        }
        // byte 7 the role, byte 8 the level
        level = payload[8] & 0xFF;
        logger.d(tag, "battery level: " + level);
        pkt.state = CommandStatus.Success;
        // The test is strict, so a level equal to the threshold passes. Below it, the command is
        // still Success and the stage completes, but isRespStatusSuccess returns false.
        if (level < manager.batteryThreshold) {
            errorOccurred = true;
            errorCode = FotaError.BATTERY_LOW;
        }
    }
}
