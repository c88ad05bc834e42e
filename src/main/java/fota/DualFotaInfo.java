package fota;

/**
 * States and firmware versions of both earbuds, as the state query reads them.
 */
public final class DualFotaInfo {
    public String agentState;
    public String partnerState;
    public String agentVersion;
    public String partnerVersion;
    public String agentRofsVersion;

    @Override
    public String toString() {
        return "DualFotaInfo{agent=" + agentState + "/" + agentVersion + ", partner=" + partnerState + "/" + partnerVersion
                + ", rofs=" + agentRofsVersion + '}';
    }
}
