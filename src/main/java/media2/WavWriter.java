/*
 * Builds the 44-byte RIFF/WAVE header: four 4-character tags and the format and data fields, in
 * little-endian order. No field is derived here, so the caller must set every one, such as
 * byteRate, blockAlign and the sizes, before calling toByteArray.
 */
package media2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class WavWriter {
    public final char[] riffId = {'R', 'I', 'F', 'F'};
    public final char[] waveId = {'W', 'A', 'V', 'E'};
    public final char[] fmtId = {'f', 'm', 't', ' '};
    public final char[] dataId = {'d', 'a', 't', 'a'};
    /**
     * The caller sets these header fields. Under the WAVE layout for 16 kHz mono 16-bit PCM,
     * fmtSize is 16, byteRate is 32000, blockAlign is 2 and riffSize is 36 plus dataSize.
     */
    public int riffSize;
    public int fmtSize;
    public short audioFormat;
    public short channelCount;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public int dataSize;


    /**
     * Writes the low byte of each char, one byte per tag character.
     */
    public static void writeChars(ByteArrayOutputStream byteArrayOutputStream, char[] chars) {
        for (char c : chars) {
            byteArrayOutputStream.write(c);
        }
    }

    // Little-endian 32-bit value
    public static void writeInt(ByteArrayOutputStream byteArrayOutputStream, int i) throws IOException {
        // Each shift pair isolates one byte, lowest first: 16000 (0x00003E80) is written as 80 3E
        // 00 00.
        byteArrayOutputStream.write(new byte[]{(byte) ((i << 24) >> 24), (byte) ((i << 16) >> 24), (byte) ((i << 8) >> 24), (byte) (i >> 24)});
    }

    // Little-endian 16-bit value
    public static void writeShort(ByteArrayOutputStream byteArrayOutputStream, int i) throws IOException {
        // Keeps only the low two bytes: 1 is written as 01 00.
        byteArrayOutputStream.write(new byte[]{(byte) ((i << 24) >> 24), (byte) ((i << 16) >> 24)});
    }

    /**
     * The field order matches the fixed WAVE header layout, so reordering these calls yields an
     * unreadable header.
     */
    public final byte[] toByteArray() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        writeChars(byteArrayOutputStream, this.riffId);
        writeInt(byteArrayOutputStream, this.riffSize);
        writeChars(byteArrayOutputStream, this.waveId);
        writeChars(byteArrayOutputStream, this.fmtId);
        writeInt(byteArrayOutputStream, this.fmtSize);
        writeShort(byteArrayOutputStream, this.audioFormat);
        writeShort(byteArrayOutputStream, this.channelCount);
        writeInt(byteArrayOutputStream, this.sampleRate);
        writeInt(byteArrayOutputStream, this.byteRate);
        writeShort(byteArrayOutputStream, this.blockAlign);
        writeShort(byteArrayOutputStream, this.bitsPerSample);
        writeChars(byteArrayOutputStream, this.dataId);
        writeInt(byteArrayOutputStream, this.dataSize);
        byteArrayOutputStream.flush();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return byteArray;
    }
}
