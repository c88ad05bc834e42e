package command2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.firmware.OperationStage;
import app.firmware.Packet;
import app.fota.relay.RelayHeader;
import app.fota2.FotaManager;
import fota.AgentCommand;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

/**
 * Reads the firmware file into 4 KB blocks (kept on the manager for the later stages) and asks
 * the earbud which blocks of the partition are already erased (0x0433). The reply's bitmap marks
 * the erased blocks; when all are erased the compare and erase stages are skipped, when the first
 * is erased the compare is.
 */
public class EraseStatusCommand extends StorageCommand {
    public InputStream inputStream;
    public int erasedCount;

    public EraseStatusCommand(FotaManager fotaManager) {
        super(fotaManager);
        stageName = "13_GetEraseStatus";
        commandId = 0x0433;
        expectedType = 0x5D;
        action = AgentCommand.GetEraseStatus;
    }

    public EraseStatusCommand(FotaManager fotaManager, InputStream inputStream) {
        this(fotaManager);
        this.inputStream = inputStream;
    }

    @Override
    public void buildCommands() {
        RelayHeader part = partition();
        if (part == null || inputStream == null) {
            logger.e(label(), "no partition info or no file");
            errorOccurred = true;
            return;
        }
        int base = ByteUtils.bytesToInt(part.address);
        List<Packet> blocks;
        try {
            blocks = readBlocks(inputStream, base);
        } catch (IOException e) {
            logger.e(e);
            errorOccurred = true;
            return;
        }
        manager.flashPackets.clear();
        manager.flashPackets.addAll(blocks);
        packets.clear();
        packets.addAll(blocks);
        writeTotals[slot] = blocks.size();
        enqueue(new CommandPacket((byte) 0x5A, 0x0433, storagePayload(part, base, blocks.size() * BLOCK)));
    }

    @Override
    public CommandStatus handleResponse(int raceId, byte[] data, byte statusCode, int seq) {
        CommandPacket cmd = sentCommands.get(label());
        if (cmd == null) {
            return CommandStatus.Sent;
        }
        // 7 recipient, 8 storage type, 9..12 address, 13..16 length, 17..18 bitmap size, 19.. bitmap
        if (statusCode != 0 || data.length < 19) {
            cmd.status = CommandStatus.Error;
            return cmd.status;
        }
        int size = Math.min(ByteUtils.toUInt16(data[18], data[17]), data.length - 19);
        erasedCount = 0;
        for (int i = 0; i < packets.size(); i++) {
            boolean erased = i / 8 < size && (data[19 + i / 8] & (0x80 >> (i % 8))) != 0;
            packets.get(i).sent = erased;
            if (erased) {
                erasedCount++;
            }
        }
        eraseTotals[slot] = packets.size() - erasedCount;
        if (!packets.isEmpty() && erasedCount == packets.size()) {
            skipType = OperationStage.CompareErase_stages;
        } else if (!packets.isEmpty() && packets.get(0).sent) {
            skipType = OperationStage.Compare_stages;
        }
        logger.d(label(), "erased " + erasedCount + " / " + packets.size());
        cmd.status = CommandStatus.Success;
        return cmd.status;
    }
}
