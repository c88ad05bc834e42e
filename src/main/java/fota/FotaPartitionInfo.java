package fota;

/**
 * Mutable holder with public fields; every field starts null or 0.
 */
public final class FotaPartitionInfo {
    public String name;
    public String path;
    public byte type;
    public String version;
    public String checksum;
    public byte state;
}
