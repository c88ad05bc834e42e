/*
 * Holds one update file's descriptive strings along with two byte markers, flag starting at 0.
 */
package fota;

public final class FotaFileEntry
{
    public byte flag = 0;

    public String partition;

    public String filePath;

    public String hash;

    public String name;

    public String version;

    public byte state;
}
