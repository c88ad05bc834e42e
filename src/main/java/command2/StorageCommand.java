package command2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.firmware.FlashState;
import app.firmware.Packet;
import app.fota.relay.RelayHeader;
import app.fota2.FotaManager;
import util.ByteUtils;

/**
 * Shared parts of the flash storage stages: the partition the firmware file goes to, the
 * payload of a storage request (recipient, storage type, address, length, little-endian) and
 * reading a firmware file into 4 KB blocks.
 */
public abstract class StorageCommand extends FlashState {
    public static final int BLOCK = 4096;

    public StorageCommand(FotaManager fotaManager) {
        super(fotaManager);
    }

    /** The partition the file is written to: the first entry of the partition info. */
    public final RelayHeader partition() {
        RelayHeader[] infos = headers != null ? headers : partitionInfos;
        return infos != null && infos.length > 0 ? infos[0] : null;
    }

    public final byte[] storagePayload(RelayHeader part, int address, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(part.recipient);
        out.write(part.storageType);
        out.write(ByteUtils.intToBytes(address), 0, 4);
        out.write(ByteUtils.intToBytes(length), 0, 4);
        return out.toByteArray();
    }

    /** The file in 4 KB blocks from the given flash address on (the last block may be short). */
    public static List<Packet> readBlocks(InputStream in, int baseAddress) throws IOException {
        List<Packet> blocks = new ArrayList<>();
        byte[] buffer = new byte[BLOCK];
        int address = baseAddress;
        while (true) {
            int n = readFully(in, buffer);
            if (n <= 0) {
                break;
            }
            blocks.add(new Packet(ByteUtils.intToBytes(address), Arrays.copyOf(buffer, n), n));
            address += BLOCK;
            if (n < BLOCK) {
                break;
            }
        }
        return blocks;
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = in.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
