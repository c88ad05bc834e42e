/*
 * Builds a command packet with command byte 90. Its payload holds a sub-command byte, a chunk
 * count byte and then one fixed 261-byte entry per DataChunk, and the first chunk's index becomes
 * the packet's index. The two constructors build the same layout and differ only in whether the
 * command type comes from an EraseStep or a FirmwareWriteStep.
 */
package lorvevel.packet;

import chunk.DataChunk;
import packet.CommandPacket;
import transfer.FirmwareWriteStep;

public final class ChunkedPacket extends CommandPacket {

    /**
     * Number of entries written into the payload, so chunks must hold at least this many elements.
     */
    public final byte chunkCount;

    public final DataChunk[] chunks;

    /**
     * count must not be negative and must not exceed chunkArray's length, and chunkArray must not
     * be empty because its first element supplies the index. Each chunkData may hold at most 256
     * bytes, since it starts at offset 5 of a 261-byte entry; anything longer makes
     * System.arraycopy throw. Example: count 3 gives 3*261+2 = 785 bytes, with the third entry
     * starting at 2*261+2 = 524.
     */
    public ChunkedPacket(EraseStep step, byte subCommand, byte count, DataChunk[] chunkArray) {
        // The payload goes to super as null and is replaced through setPayload once it has been
        // built.
        super((byte) 90, step.commandType, null);
        this.chunkCount = count;
        this.chunks = chunkArray;
        // Two header bytes followed by one 261-byte entry per chunk:
        // size at offset 0, index at offset 1, data at offset 5.
        byte[] payload = new byte[(count * 261) + 2];
        payload[0] = subCommand;
        payload[1] = count;
        for (int i = 0; i < this.chunkCount; i++) {
            DataChunk chunk = this.chunks[i];
            byte[] entry = new byte[261];
            entry[0] = chunk.chunkSize;
            byte[] index = chunk.chunkIndex;
            System.arraycopy(index, 0, entry, 1, index.length);
            byte[] data = chunk.chunkData;
            System.arraycopy(data, 0, entry, 5, data.length);
            System.arraycopy(entry, 0, payload, (i * 261) + 2, 261);
        }
        setPayload(payload);
        this.index = this.chunks[0].chunkIndex;
    }

    /**
     * Builds exactly the same layout as the EraseStep constructor; only the source of the command
     * type differs.
     */
    public ChunkedPacket(FirmwareWriteStep step, byte subCommand, byte count, DataChunk[] chunkArray) {
        super((byte) 90, step.commandType, null);
        int reserved = FirmwareWriteStep.RESERVED;
        this.chunkCount = count;
        this.chunks = chunkArray;
        byte[] payload = new byte[(count * 261) + 2];
        payload[0] = subCommand;
        payload[1] = count;
        for (int i = 0; i < this.chunkCount; i++) {
            DataChunk chunk = this.chunks[i];
            byte[] entry = new byte[261];
            entry[0] = chunk.chunkSize;
            byte[] index = chunk.chunkIndex;
            System.arraycopy(index, 0, entry, 1, index.length);
            byte[] data = chunk.chunkData;
            System.arraycopy(data, 0, entry, 5, data.length);
            System.arraycopy(entry, 0, payload, (i * 261) + 2, 261);
        }
        setPayload(payload);
        this.index = this.chunks[0].chunkIndex;
    }
}
