/*
 * Compares the partition with the file piece by piece. buildCommands cuts the blocks into pieces
 * of up to 16, hashes each piece and sends one 0x0431 request per piece, keyed by the piece's
 * first address bytes. handleResponse matches each reply's address to that key and compares the
 * hashes. The expected, pieces and matched fields are shared by both methods and reset on each
 * buildCommands, so it has to run before replies are handled.
 */
package command2;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.firmware.OperationStage;
import app.firmware.Packet;
import app.fota.relay.RelayHeader;
import app.fota2.FotaManager;
import fota.AgentCommand;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteTools;
import util.ByteUtils;

/**
 * Asks the SHA-256 of each 64 KB piece of the partition (0x0431) and compares it with the file.
 * Blocks of a matching piece need no erase or write (valid is cleared); when every piece matches
 * the erase and write stages are skipped.
 */
public class ComparePartitionCommand extends StorageCommand {
    public static final int PIECE = 16;
    public final Map<String, byte[]> expected = new HashMap<>();
    public final Map<String, List<Packet>> pieces = new HashMap<>();
    public int matched;

    public ComparePartitionCommand(FotaManager fotaManager) {
        super(fotaManager);
        stageName = "14_ComparePartition";
        commandId = 0x0431;
        expectedType = 0x5D;
        action = AgentCommand.ComparePartition;
    }

    @Override
    public void buildCommands() {
        RelayHeader part = partition();
        if (part == null) {
            errorOccurred = true;
            return;
        }
        expected.clear();
        pieces.clear();
        matched = 0;
        // Pieces start every 16 blocks: with 40 blocks they start at 0, 16 and 32, and the last
        // piece holds only 8.
        for (int i = 0; i < packets.size(); i += PIECE) {
            List<Packet> piece = packets.subList(i, Math.min(packets.size(), i + PIECE));
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (Packet p : piece) {
                data.write(p.payload, 0, p.length);
            }
            byte[] bytes = data.toByteArray();
            // The key is the first block's address bytes, the same bytes sent in the request's
            // address field, so a reply that carries that address back finds its piece.
            String key = ByteUtils.bytesToString(piece.get(0).header);
            expected.put(key, ByteTools.checksum(bytes));
            pieces.put(key, piece);
            int address = ByteUtils.bytesToInt(piece.get(0).header);
            enqueue(new CommandPacket((byte) 0x5A, 0x0431, storagePayload(part, address, bytes.length)), key);
        }
    }

    @Override
    public CommandStatus handleResponse(int raceId, byte[] data, byte statusCode, int seq) {
        // 7 recipient, 8 storage type, 9..12 address, 13..16 length, 17..48 SHA-256
        if (data.length < 49) {
            return CommandStatus.Sent;
        }
        String key = ByteUtils.bytesToString(Arrays.copyOfRange(data, 9, 13));
        CommandPacket cmd = sentCommands.get(key);
        if (cmd == null) {
            return CommandStatus.Sent;
        }
        if (statusCode != 0) {
            cmd.status = CommandStatus.Error;
            return cmd.status;
        }
        // A piece whose hash differs still gets Success, but its blocks stay valid and are written
        // later.
        if (Arrays.equals(expected.get(key), Arrays.copyOfRange(data, 17, 49))) {
            matched++;
            for (Packet p : pieces.get(key)) {
                p.valid = false;
            }
        }
        cmd.status = CommandStatus.Success;
        if (matched == expected.size()) {
            skipType = OperationStage.All_stages;
        }
        return cmd.status;
    }
}
