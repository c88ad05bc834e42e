package reader;

/**
 * Reads an image header byte by byte, big-endian.
 */
public interface DataReader {
    /** Skips up to total bytes; gives how many were skipped. */
    long skip(long total);

    /** The next byte, unsigned. */
    short readByte() throws EndOfDataException;

    /** The next two bytes as an unsigned big-endian value. */
    int readUnsignedShort() throws EndOfDataException;

    /** Reads up to count bytes into buffer; -1 when no byte is left. */
    int read(int count, byte[] buffer);
}
