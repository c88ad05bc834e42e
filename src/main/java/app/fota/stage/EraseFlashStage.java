/*
 * Erases each selected partition that is not yet erased, sending one 1028 command per partition.
 * sendRequest keys every command by the hex of its address bytes, and onResponse finds it again
 * from the address echoed in the reply, so replies may arrive in any order. isCompleted turns true
 * only once every stored command is marked responded. The command count is also published in the
 * static totalEraseCount.
 */
package app.fota.stage;

import z4.FotaStage;
import fota.core.PartitionData;
import race.RaceCommand2;
import lorvevel.fota.manager.RaceFotaManager;
import util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

public final class EraseFlashStage extends FotaStage {
    public int expectedCount = 0;

    public EraseFlashStage(RaceFotaManager manager) {
        super(manager);
        this.commandId = 1028;
        this.expectedRaceType = 93;
        // The static counter is shared by all stages; sendRequest replaces it with the real count.
        FotaStage.totalEraseCount = 0;
        this.requireAll = true;
        this.stageName = "11_Erase";
    }

    @Override
    public final void sendRequest() {
        logger.d("", "fota_step = Erase Flash");
        for (PartitionData partition : FotaStage.partitions.values()) {
            boolean selected = partition.selected;
            byte[] data = partition.address;
            if (selected && !partition.erased) {
                ByteArrayOutputStream payloadBaos = new ByteArrayOutputStream();
                byte step = this.manager.lastOpcode;
                payloadBaos.write(step);
                try {
                    // The payload is lastOpcode, then the ByteUtils.toBytes encoding of 4096, then
                    // the partition address. An IOException is only logged, and the shorter
                    // payload is still queued.
                    payloadBaos.write(ByteUtils.toBytes(4096));
                    payloadBaos.write(data);
                } catch (IOException e) {
                    logger.e(e);
                }
                byte[] payload = payloadBaos.toByteArray();
                RaceCommand2 command = new RaceCommand2((byte) 90, 1028, null);
                command.partitionBytes = data;
                command.setPayload(payload);
                this.commandQueue.offer(command);
                pendingCommands.put(ByteUtils.bytesToHex(data), command);
            }
        }
        // Taken from the whole queue after the loop. For example, starting from an empty queue,
        // three selected partitions with one already erased give expectedCount 2, and the log then
        // shows 1/2 and then 2/2.
        this.expectedCount = commandQueue.size();
        completedCount = 0;
        FotaStage.totalEraseCount = expectedCount;
    }

    @Override
    public final String formatResponse(int commandId, int raceType, byte[] payload) {
        String string1 = "";
        try {
            byte status = payload[6];
            byte partition_id = payload[7];
            // Bytes 8 to 11 are copied and dropped; the address is bytes 12 to 15. A reply shorter
            // than 12 bytes throws, which is logged and yields an empty string. copyOfRange pads a
            // 12 to 15 byte reply with zeros.
            Arrays.copyOfRange(payload, 8, 12);
            byte[] flash_address_array = Arrays.copyOfRange(payload, 12, 16);
            string1 = "rsp = " + this.stageName + ", race_id = 0x" + ByteUtils.shortToHex((short) commandId)
                    + ", flash_address = " + ByteUtils.bytesToHex(flash_address_array)
                    + ", status = 0x" + ByteUtils.byteToHex(status);
        } catch (Exception e) {
            logger.e(e);
        }
        return string1;
    }

    @Override
    public final boolean isCompleted() {
        // An empty pending map makes this true at once.
        for (RaceCommand2 command : (Collection<RaceCommand2>) this.pendingCommands.values()) {
            if (!command.isResponded()) return false;
        }
        logger.d(this.stageName, "state = all resp collected");
        return true;
    }

    @Override
    public final boolean onResponse(byte[] payload, byte status, int raceType) {
        boolean handleResponse = false;
        if (status == 0) {
            byte parition_id = payload[7];
            Arrays.copyOfRange(payload, 8, 12);
            byte[] flash_address_array = Arrays.copyOfRange(payload, 12, 16);
            RaceCommand2 command = (RaceCommand2) this.pendingCommands.get(ByteUtils.bytesToHex(flash_address_array));
            // A zero-status reply returns true even when its address matches no stored command;
            // only a repeat or a non-zero status returns false.
            handleResponse = true;
            if (command != null) {
                if (command.isResponded()) {
                    handleResponse = false;
                } else {
                    command.markResponded();
                    completedCount++;
                    logger.d(this.stageName, "state = " + String.format("EraseFlash: %d/%d", completedCount, expectedCount));
                }
            }

        }
        return handleResponse;
    }
}
