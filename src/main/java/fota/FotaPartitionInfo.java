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
    /** The state text the earbud reported, for example "02 22". */
    public String state;
    /** What the FOTA control reads: the agent's channel (2 right), each earbud's version and state text. */
    public int agentChannel;
    public String agentVersion;
    public String partnerVersion;
    public String agentFotaState;
    public String partnerFotaState;
}
