/*
 * Runs the relay integrity check: sendRequest queues one 7169 command and stores it under
 * stageName, and onResponse matches the reply against that stored command. A zero status sets
 * stageType to None, and any other status moves to the partner state-check stage and sets failed.
 */
package app.fota.stage;

import z4.FotaStage;
import fota.core.StageType;
import race.RaceCommand2;
import lorvevel.fota.manager.RelayFotaManager;

import java.io.ByteArrayOutputStream;

public final class CheckIntegrityRelayStage extends FotaStage {
    /**
     * Fixed at 1 here, while CheckIntegrityStage takes the recipient from its caller.
     */
    public final byte recipient = 1;
    public boolean completed = false;

    public CheckIntegrityRelayStage(RelayFotaManager manager) {
        super(manager);
        this.commandId = 7169;
        this.stageName = "FotaStage_04_CheckIntegrityRelay";
        this.expectedRaceType = 93;
    }

    @Override
    public final void sendRequest() {
        RaceCommand2 command = new RaceCommand2((byte) 90, 7169, null);
        ByteArrayOutputStream payloadBaos = new ByteArrayOutputStream();
        // The payload is three bytes: a constant 1, the recipient, then the storage type the
        // manager holds in lastOpcode.
        payloadBaos.write(1);
        payloadBaos.write(recipient);
        payloadBaos.write(manager.lastOpcode);
        command.setPayload(payloadBaos.toByteArray());
        commandQueue.offer(command);
        pendingCommands.put(stageName, command);
    }

    @Override
    public final boolean isCompleted() {
        return completed;
    }

    @Override
    public final boolean onResponse(byte[] payload, byte status, int raceType) {
        // completed is set as soon as a stored command exists, even for a repeat reply, which then
        // returns false before anything is logged.
        RaceCommand2 command = (RaceCommand2) pendingCommands.get(stageName);
        if (command != null) {
            completed = true;
            if (command.isResponded()) {
                return false;
            }
        }
        // Reads bytes 7 to 9 directly, so the reply must be at least 10 bytes long.
        logger.d(stageName, String.format("state = recipientCount: %02X", payload[7]));
        logger.d(stageName, String.format("state = recipient: %02X", payload[8]));
        logger.d(stageName, String.format("state = storageType: %02X", payload[9]));

        if (status == 0) {
            if (command != null) {
                command.markResponded();
            }
            stageType = StageType.None;
        } else {
            stageType = StageType.WritePartnerStateCheckIntegrity_stages;
            failed = true;
        }
        return true;
    }
}
