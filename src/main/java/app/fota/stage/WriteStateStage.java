/*
 * Sends one command carrying a 16-bit state value and waits for its single response. The
 * constructor's variant picks the command id, race type and name. buildCommands builds a 2-byte
 * payload for variant 0 and a 4-byte payload for any other variant, registering it in
 * pendingResponses under the stage name. handleResponse marks that one entry done.
 */
package app.fota.stage;

import lorvevel.fota.manager.RaceFotaManager;
import race.RaceCommand;
import race.RaceCommand2;
import fota.FotaStage;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class WriteStateStage extends FotaStage {
    public final int value, variant;
    public WriteStateStage(RaceFotaManager manager, int value, int variant) {
        super(manager);
        this.variant = variant;
        // Only variant 1 takes race type 93 and the second name; any other value, including 0,
        // sets commandId 7174.
        if (variant != 1) {
            commandId = 7174;
            this.value = value ;
            name = "FotaStage_WriteState";
        }
        else {
            this.value = value ;
            raceType = 93;
            name = "FotaStageTwsWriteState";
        }
    }

    @Override
    public final void buildCommands() {
        LinkedHashMap<String, RaceCommand2> queue = pendingResponses;
        ConcurrentLinkedQueue cmdQueue = commandQueue;
        int writeState_value = value;

        switch (this.variant) {
            case 0:
                // Low byte first: value 0x0211 gives bytes 0x11, 0x02.
                byte[] packet_data = new byte[] {(byte) (writeState_value & 0xFF), (byte) ((writeState_value >> 8) & 0xFF)};
                RaceCommand packet = new RaceCommand(0x4, packet_data);

                cmdQueue.offer(packet);
                queue.put(name, packet);
                break;

            default:
                // The two bytes are repeated, so 0x0211 gives 0x11, 0x02, 0x11, 0x02; any variant
                // other than 0 lands here and commandId is replaced by the command's raceId.
                byte[] dataPayload = new byte[4];

                dataPayload[0] = (byte) (writeState_value & 0xFF);
                dataPayload[1] = (byte) ((writeState_value >> 8) & 0xFF);
                dataPayload[2] = dataPayload[0];
                dataPayload[3] = dataPayload[1];

                RaceCommand2 payload = new RaceCommand(11, dataPayload);
                commandId = payload.raceId;
                cmdQueue.offer(payload);
                queue.put(name, payload);
        }

    }

    @Override
    public final boolean handleResponse(byte[] data, byte status, int len) {

        // buildCommands must run first, since both branches call get(name) and a missing entry
        // makes isDone throw.
        LinkedHashMap<String, RaceCommand2> queue = pendingResponses;
        boolean status_code = true;

        switch (this.variant) {
            case 0:
                if (status == 0) {
                    // A second response for the already done command returns false.
                    if (!queue.get(name).isDone()) {
                        queue.get(name).markDone();
                    }
                    else status_code = false;
                }
                else status_code = false;

                break;

            default:
                // Variants other than 0 also require the third argument to be 93.
                if (len != 93) {
                    logger.d(name, "state = " + "raceType: " + len);
                    status_code = false;
                }
                else if (status == 0) {
                    if (!queue.get(name).isDone()) {
                        queue.get(name).markDone();
                    }
                    else status_code = false;
                }
                else status_code = false;
        }

        return status_code;
    }
}
