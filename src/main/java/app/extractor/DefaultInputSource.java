package app.extractor;

import java.io.EOFException;
import java.io.InterruptedIOException;

import app.datasource.SourceReadException;

import app.datasource.SourceReader;

/**
 * The part of a stream from position to position + length. peek reads ahead without moving
 * position (peekPosition counts the bytes peeked; resetting it to 0 starts peeking over), read
 * moves position.
 */
public final class DefaultInputSource implements InputSource {
    public final SourceReader reader;
    public final long length;
    public long position;
    public int peekPosition;
    private byte[] peekBuffer = new byte[0];

    public DefaultInputSource(SourceReader reader, long position, long length) {
        this.reader = reader;
        this.position = position;
        this.length = length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    /** Peeks count bytes into target; throws EOFException when the stream ends first. */
    public void peekFully(byte[] target, int offset, int count) throws EOFException, SourceReadException, InterruptedIOException {
        int needed = peekPosition + count;
        if (needed > peekBuffer.length) {
            byte[] grown = new byte[needed];
            System.arraycopy(peekBuffer, 0, grown, 0, peekBuffer.length);
            int filled = peekBuffer.length;
            while (filled < needed) {
                int n = reader.read(grown, filled, needed - filled);
                if (n < 0) {
                    throw new EOFException();
                }
                filled += n;
            }
            peekBuffer = grown;
        }
        System.arraycopy(peekBuffer, peekPosition, target, offset, count);
        peekPosition += count;
    }

    /** Reads count bytes into target, first from what was peeked, and moves position on. */
    public void readFully(byte[] target, int offset, int count) throws EOFException, SourceReadException, InterruptedIOException {
        int fromPeek = Math.min(count, peekBuffer.length);
        System.arraycopy(peekBuffer, 0, target, offset, fromPeek);
        byte[] rest = new byte[peekBuffer.length - fromPeek];
        System.arraycopy(peekBuffer, fromPeek, rest, 0, rest.length);
        peekBuffer = rest;
        peekPosition = 0;
        int done = fromPeek;
        while (done < count) {
            int n = reader.read(target, offset + done, count - done);
            if (n < 0) {
                throw new EOFException();
            }
            done += n;
        }
        position += count;
    }
}
