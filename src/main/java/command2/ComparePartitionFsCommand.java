/*
 * Verifies the written partition as one range. buildCommands joins the bytes of all blocks, keeps
 * their SHA-256 in expected and asks for the hash of the same length from the first block's
 * address. handleResponse compares the two.
 */
package command2;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import app.firmware.Packet;
import app.fota.relay.RelayHeader;
import app.fota2.FotaManager;
import fota.AgentCommand;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteTools;
import util.ByteUtils;

/**
 * Checks the whole written partition in one go: asks its SHA-256 (0x0431) and succeeds only when
 * it equals the SHA-256 of the file.
 */
public class ComparePartitionFsCommand extends StorageCommand {
    public byte[] expected;

    public ComparePartitionFsCommand(FotaManager fotaManager) {
        super(fotaManager);
        stageName = "15_ComparePartitionFs";
        commandId = 0x0431;
        expectedType = 0x5D;
        action = AgentCommand.ComparePartition;
    }

    @Override
    public void buildCommands() {
        RelayHeader part = partition();
        // An empty block list is an error here, because there is no first address to ask from.
        if (part == null || packets.isEmpty()) {
            errorOccurred = true;
            return;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Packet p : packets) {
            data.write(p.payload, 0, p.length);
        }
        byte[] bytes = data.toByteArray();
        expected = ByteTools.checksum(bytes);
        enqueue(new CommandPacket((byte) 0x5A, 0x0431,
                storagePayload(part, ByteUtils.bytesToInt(packets.get(0).header), bytes.length)));
    }

    @Override
    public CommandStatus handleResponse(int raceId, byte[] data, byte statusCode, int seq) {
        CommandPacket cmd = sentCommands.get(label());
        if (cmd == null) {
            return CommandStatus.Sent;
        }
        // A failed status, a reply shorter than 49 bytes or a different hash all give Error. The
        // reply is matched by the command's label, not by its address.
        boolean same = statusCode == 0 && data.length >= 49 && Arrays.equals(expected, Arrays.copyOfRange(data, 17, 49));
        cmd.status = same ? CommandStatus.Success : CommandStatus.Error;
        return cmd.status;
    }
}
