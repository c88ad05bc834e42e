package app.scanner;

import android.util.SparseArray;

/**
 * The parts of a BLE advertisement the app reads: the manufacturer-specific data by company id.
 */
public final class ScanRecord {
    /** Company id to data; null when the advertisement has none. */
    public final SparseArray<byte[]> manufacturerSpecificData;
    public final byte[] bytes;

    public ScanRecord(SparseArray<byte[]> manufacturerSpecificData, byte[] bytes) {
        this.manufacturerSpecificData = manufacturerSpecificData;
        this.bytes = bytes;
    }

    /**
     * Reads the advertisement's length-type-value fields; type 0xFF holds a little-endian company
     * id and then that company's data. A field that runs past the end stops the reading.
     */
    public static ScanRecord parseFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        SparseArray<byte[]> manufacturerData = null;
        int i = 0;
        while (i < bytes.length) {
            int length = bytes[i] & 0xff;
            if (length == 0 || i + 1 + length > bytes.length) {
                break;
            }
            int type = bytes[i + 1] & 0xff;
            if (type == 0xff && length >= 3) {
                int companyId = (bytes[i + 2] & 0xff) | ((bytes[i + 3] & 0xff) << 8);
                byte[] data = new byte[length - 3];
                System.arraycopy(bytes, i + 4, data, 0, data.length);
                if (manufacturerData == null) {
                    manufacturerData = new SparseArray<>();
                }
                manufacturerData.put(companyId, data);
            }
            i += length + 1;
        }
        return new ScanRecord(manufacturerData, bytes);
    }
}
