/*
 * Adapts a ByteBuffer to DataReader. The constructor switches the buffer to big-endian order, and
 * every read advances the buffer's own position. Single-value reads throw EndOfDataException when
 * no byte is left, while skip and read clamp to what remains.
 */
package app.imagecodec;

import java.nio.Buffer;

import reader.DataReader;
import reader.EndOfDataException;

public final class ByteBufferReader implements DataReader {
    public final java.nio.ByteBuffer buffer;

    public ByteBufferReader(java.nio.ByteBuffer buffer) {
        this.buffer = buffer;
        buffer.order(java.nio.ByteOrder.BIG_ENDIAN);
    }

    @Override
    public long skip(long total) {
        java.nio.ByteBuffer byteBuffer = this.buffer;
        // The result is clamped to the remaining bytes, so with 3 bytes left a skip of 10 moves
        // the position by 3 and returns 3.
        int min = (int) Math.min(byteBuffer.remaining(), total);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        return min;
    }

    @Override
    public short readByte() throws EndOfDataException {
        java.nio.ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer.remaining() < 1) {
            throw new EndOfDataException();
        }
        return (short) (byteBuffer.get() & 255);
    }

    @Override
    public int readUnsignedShort() throws EndOfDataException {
        // The first byte read becomes the high half, so bytes 0x12 then 0x34 give 0x1234.
        return readByte() << 8 | readByte();
    }

    @Override
    public int read(int totalBufferSize, byte[] bufferstart) {
        java.nio.ByteBuffer byteBuffer = this.buffer;
        int min = Math.min(totalBufferSize, byteBuffer.remaining());
        // Returns -1 when the buffer is exhausted or totalBufferSize is 0.
        if (min == 0) {
            return -1;
        }
        byteBuffer.get(bufferstart, 0, min);
        return min;
    }
}
