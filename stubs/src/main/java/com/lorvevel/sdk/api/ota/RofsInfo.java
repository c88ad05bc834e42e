// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the read-only file system (resource) versions
// of the agent and, for two buds, the partner.
package com.lorvevel.sdk.api.ota;

public class RofsInfo {
    private final String agentVersion;
    private final String partnerVersion;

    public RofsInfo(String agentVersion, String partnerVersion) {
        this.agentVersion = agentVersion;
        this.partnerVersion = partnerVersion;
    }

    public String getAgentVersion() { return agentVersion; }
    public String getPartnerVersion() { return partnerVersion; }
}
