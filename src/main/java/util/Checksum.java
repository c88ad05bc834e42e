package util;

/**
 * CRC-8 (polynomial 0x07, start 0) over the bytes given; value holds the result so far.
 */
public final class Checksum {
    public int value;

    public void update(byte[] data, int offset, int length) {
        int crc = value & 0xFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xFF;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        value = crc;
    }
}
