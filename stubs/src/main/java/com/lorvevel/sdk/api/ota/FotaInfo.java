// Stand-in for the earbud chip vendor's SDK (com.lorvevel.sdk, not served by any registry): the firmware
// versions of the agent and partner earbud (and, from a full query, the flash size and whether
// an update can start).
package com.lorvevel.sdk.api.ota;

public class FotaInfo {

    public enum FlashSizeEnum { FLASH_2M, FLASH_4M }

    private final String agentVersion;
    private final String partnerVersion;
    private final FlashSizeEnum flashSize;
    private final boolean ready;

    public FotaInfo(String agentVersion, String partnerVersion) {
        this(agentVersion, partnerVersion, null, true);
    }

    public FotaInfo(String agentVersion, String partnerVersion, FlashSizeEnum flashSize, boolean ready) {
        this.agentVersion = agentVersion;
        this.partnerVersion = partnerVersion;
        this.flashSize = flashSize;
        this.ready = ready;
    }

    @Override
    public String toString() {
        return "FotaInfo{agent=" + agentVersion + ", partner=" + partnerVersion + ", flash=" + flashSize + ", ready=" + ready + '}';
    }
}
