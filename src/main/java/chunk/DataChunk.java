package chunk;

/**
 * One chunk of a FOTA image as a chunked packet carries it: its size, its index (at most 4 bytes,
 * the flash address) and its data (at most 256 bytes).
 */
public final class DataChunk {

    public final byte chunkSize;
    public final byte[] chunkIndex;
    public final byte[] chunkData;

    public DataChunk(byte[] chunkIndex, byte[] chunkData) {
        this.chunkIndex = chunkIndex;
        this.chunkData = chunkData;
        this.chunkSize = (byte) chunkData.length;
    }
}
