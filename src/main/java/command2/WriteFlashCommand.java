/*
 * Writes the blocks still marked valid to flash, page by page. buildCommands turns each block into
 * 256-byte page requests keyed by the page address and counts them in writeTotals. handleResponse
 * settles a request by the address in its reply. Blocks cleared by ComparePartitionCommand are
 * skipped.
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
import util.ByteUtils;
import util.Checksum;

/**
 * Writes every block that still needs it (valid) in 256-byte pages (0x0402): storage type, page
 * count 1, then the page's CRC-8, address and data; each page is tracked under its address.
 */
public class WriteFlashCommand extends StorageCommand {
    public static final int PAGE = 256;

    public WriteFlashCommand(FotaManager fotaManager) {
        super(fotaManager);
        stageName = "12_WriteFlash";
        commandId = 0x0402;
        expectedType = 0x5B;
        action = AgentCommand.WriteFlash;
    }

    @Override
    public void buildCommands() {
        RelayHeader part = partition();
        if (part == null) {
            errorOccurred = true;
            return;
        }
        int pages = 0;
        for (Packet p : packets) {
            if (!p.valid) {
                continue;
            }
            int base = ByteUtils.bytesToInt(p.header);
            // A 4096-byte block gives 16 pages. A 1000-byte last block gives pages at offsets 0,
            // 256, 512 and 768, and the last of these holds 232 bytes.
            for (int off = 0; off < p.length; off += PAGE) {
                byte[] page = new byte[PAGE];
                // A short page is padded with 0xFF to a full 256 bytes, and the CRC below covers
                // the padding too.
                Arrays.fill(page, (byte) 0xFF);
                System.arraycopy(p.payload, off, page, 0, Math.min(PAGE, p.length - off));
                Checksum crc = new Checksum();
                crc.update(page, 0, PAGE);
                byte[] address = ByteUtils.intToBytes(base + off);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(part.storageType);
                // The page count is 1, so each request carries 263 bytes: the type, the count, the
                // CRC, 4 address bytes and the page.
                out.write(1);
                out.write(crc.value);
                out.write(address, 0, 4);
                out.write(page, 0, PAGE);
                enqueue(new CommandPacket((byte) 0x5A, 0x0402, out.toByteArray()), ByteUtils.bytesToString(address));
                pages++;
            }
        }
        writeTotals[slot] = pages;
    }

    @Override
    public CommandStatus handleResponse(int raceId, byte[] data, byte statusCode, int seq) {
        // 7 storage type, 8 page count, 9..12 the first page's address
        if (data.length < 13) {
            return CommandStatus.Sent;
        }
        // A reply shorter than 13 bytes, or one with an address that no request used, is left
        // unsettled.
        CommandPacket cmd = sentCommands.get(ByteUtils.bytesToString(Arrays.copyOfRange(data, 9, 13)));
        if (cmd == null) {
            return CommandStatus.Sent;
        }
        cmd.status = statusCode == 0 ? CommandStatus.Success : CommandStatus.Error;
        return cmd.status;
    }
}
