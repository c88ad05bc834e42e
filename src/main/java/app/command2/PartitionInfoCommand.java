/*
 * Asks the device for the layout of the given partitions and decodes the reply into RelayHeader
 * records. The records are stored in the static FlashState.partitionInfos, which the integrity,
 * lock and transaction commands read later. The decoded layout also sets FotaManager's file-system
 * update flag and, when the file-system image is too large, a FILESYSTEM_SIZE_FAIL status. That
 * status is handed to the inherited handler.
 */
package app.command2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.firmware.FlashState;
import app.fota.relay.PartitionEntry;
import app.fota.relay.RelayHeader;
import app.fota2.FotaManager;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;
import fota.FotaStatus2;

public class PartitionInfoCommand extends FlashState {

    public final PartitionEntry[] partitions;
    /**
     * The same object passed to the superclass, kept here to read fileSystemSize.
     */
    public final FotaManager manager;

    public PartitionInfoCommand(FotaManager fotaManager, PartitionEntry[] partitions) {
        super(fotaManager);
        this.name = "00_QueryPartitionInfo";
        this.commandId = 7168;
        this.expectedType = 93;
        this.partitions = partitions;
        this.manager = fotaManager;
    }

    public void enqueue(CommandPacket packet) {
        this.commandQueue.offer(packet);
        this.packetMap.put(this.name, packet);
    }

    @Override
    public final void buildCommands() {
        CommandPacket packet;

        // If the packet cannot be built, nothing is queued and no packetMap entry exists.
        try {
            packet = buildPartitionPacket();
        } catch (IOException io) {
            io.printStackTrace();
            return;
        }

        this.enqueue(packet);
    }

    @Override
    public final CommandStatus handleResponse(int route, byte[] resp, byte status, int packetCount) {
        this.logger.d(this.name, "resp status: " + status);
        // Byte 7 holds the count, followed by 11-byte records: recipient, partition id, storage
        // type, a 4-byte address and a 4-byte size. Example: count 2 needs 8 + 22 = 30 bytes.
        // Counts above 127 read as negative and are rejected.
        int partitionCount = resp.length > 7 ? (int) resp[7] : -1;
        if (partitionCount < 0 || 8 + partitionCount * 11 > resp.length) {
            CommandPacket cmd = this.packetMap.get(this.name);
            cmd.status = CommandStatus.Error;
            this.resultCode = -1;
            return cmd.status;
        }
        RelayHeader[] headers = new RelayHeader[partitionCount];
        int start = 8;
        for (int i = 0; i < partitionCount; i++) {
            RelayHeader header = new RelayHeader();
            headers[i] = header;
            header.recipient = resp[start++];
            header.partitionId = resp[start++];
            header.storageType = resp[start++];
            System.arraycopy(resp, start, header.address, 0, 4);
            start += 4;
            System.arraycopy(resp, start, headers[i].size, 0, 4);
            start += 4;
        }

        // The static list is replaced before the size check, so every FlashState sees the new
        // layout even when the check later fails.
        FlashState.partitionInfos = headers;
        // The flag changes only when exactly two partitions come back. Both must have recipient
        // 0xFF and the same address for it to be set. Other counts leave it untouched.
        if (partitionCount == 2) {
            RelayHeader header0 = headers[0];
            RelayHeader header1 = headers[1];
            if ((header0.recipient == (byte) 0xff && header1.recipient == (byte) 0xff) &&
                    (ByteUtils.bytesToInt(header0.address) ==
                            ByteUtils.bytesToInt(header1.address))) {
                this.fotaManager.setNeedToUpdateFileSystem(true);
            } else {
                this.fotaManager.setNeedToUpdateFileSystem(false);
            }
        }

        // The file system image must fit into the agent's file system partition
        for (int i = 0; i < FlashState.partitionInfos.length; i++) {
            RelayHeader entry = FlashState.partitionInfos[i];
            // For partition id 1, the status is overwritten with the ordinal of
            // FILESYSTEM_SIZE_FAIL, and errorStatus is set in the same expression.
            if (entry.partitionId == 1) {
                int agentFsSize = ByteUtils.bytesToInt(entry.size);
                if (manager.fileSystemSize > agentFsSize) {
                    String str = "mFotaFileSystemInputStreamSize size " +
                            manager.fileSystemSize + " > " + agentFsSize;
                    this.logger.d(this.name, str);
                    status = (byte) (this.errorStatus =
                            FotaStatus2.FILESYSTEM_SIZE_FAIL).ordinal();
                }
            }
        }

        return super.handleResponse(route, resp, status, packetCount);
    }

    /**
     * The payload is a count byte, then the pair 0xFF and the entry id for each partition.
     * Example: three entries give 7 bytes.
     */
    public final CommandPacket buildPartitionPacket() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int partitionCount = partitions.length;
        baos.write(partitionCount);
        for (int i = 0; i < partitionCount; ++i) {
            byte[] details = new byte[] { -1, partitions[i].id };
            baos.write(details);
        }

        byte[] commands = baos.toByteArray();
        return new CommandPacket((byte) 90,
                7168, commands);
    }

}
