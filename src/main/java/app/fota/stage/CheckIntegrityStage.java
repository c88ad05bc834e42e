/*
 * Sends the integrity check for a recipient chosen by the caller and picks the next stage from the
 * reply. A zero status counts as success. A non-zero status also counts as success when the
 * recipient byte is 1. Both success paths raise completedCount, and any other reply sets failed
 * and sends the flow to the partner state check.
 */
package app.fota.stage;

import z4.FotaStage;
import fota.core.StageType;
import race.RaceCommand2;
import lorvevel.fota.manager.RaceFotaManager;

import java.io.ByteArrayOutputStream;

public final class CheckIntegrityStage extends FotaStage {
    public byte recipient = 0;
    public boolean completed = false;

    public CheckIntegrityStage(RaceFotaManager manager, byte recipient) {
        super(manager);
        this.commandId = 7169;
        // The recipient becomes the second payload byte in sendRequest.
        this.recipient = recipient;
        this.expectedRaceType = 93;
        this.stageName = "04_CheckIntegrity";
    }

    @Override
    public final void sendRequest() {
        RaceCommand2 command = new RaceCommand2((byte) 90, 7169, null);
        ByteArrayOutputStream payloadBaos = new ByteArrayOutputStream();
        payloadBaos.write(1);
        payloadBaos.write(this.recipient);
        payloadBaos.write(this.manager.lastOpcode);
        command.setPayload(payloadBaos.toByteArray());
        commandQueue.offer(command);
        pendingCommands.put(stageName, command);
    }

    @Override
    public final boolean isCompleted() {
        return this.completed;
    }

    @Override
    public final boolean onResponse(byte[] payload, byte status, int raceType) {
        // As in the relay stage, completed is set before the duplicate check, and a repeated reply
        // returns false.
        RaceCommand2 command = (RaceCommand2) pendingCommands.get(stageName);
        if (command != null) {
            completed = true;
            if (command.isResponded()) {
                return false;
            }
        }
        logger.d(stageName, String.format("state = recipientCount: %02X", payload[7]));
        logger.d(stageName, String.format("state = recipient: %02X", payload[8]));
        logger.d(stageName, String.format("state = storageType: %02X", payload[9]));

        if (status == 0) {
            if (command != null) {
                command.markResponded();
            }
            // Success ends the sequence with None only when the manager runs All_stages; otherwise
            // the flow continues to the partner state-check stage.
            if (this.manager.stageType != StageType.All_stages) {
                stageType = StageType.WritePartnerStateCheckIntegrity_stages;
            } else {
                stageType = StageType.None;
            }
            completedCount++;
        } else if (payload[8] == 1) {
            if (command != null) {
                command.markResponded();
            }
            stageType = StageType.WritePartnerStateCheckIntegrity_stages;
            completedCount++;
        } else {
            stageType = StageType.WritePartnerStateCheckIntegrity_stages;
            failed = true;
        }
        return true;
    }
}
