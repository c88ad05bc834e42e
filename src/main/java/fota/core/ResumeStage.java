package fota.core;

import lorvevel.fota.manager.RaceFotaManager;

/**
 * Reads the FOTA state the earbud(s) kept from an earlier run (0x1C12 for both earbuds, 0x1C04
 * for one), so an interrupted upgrade resumes where it stopped.
 */
public final class ResumeStage extends SingleCommandStage {
    public final boolean dual;
    public int agentState = -1;
    public int partnerState = -1;

    public ResumeStage(RaceFotaManager manager, boolean dual) {
        super(manager, dual ? 0x1C12 : 0x1C04, dual ? 0x5D : 0x5B, null, dual ? "FotaStage_TwsResumeState" : "FotaStage_ResumeState");
        this.dual = dual;
    }

    @Override
    protected void onReply(byte[] packet) {
        if (packet.length >= 9) {
            agentState = (packet[7] & 0xFF) | (packet[8] & 0xFF) << 8;
        }
        if (dual && packet.length >= 11) {
            partnerState = (packet[9] & 0xFF) | (packet[10] & 0xFF) << 8;
        }
        logger.d(name, "state = agent: " + Integer.toHexString(agentState) + ", partner: " + Integer.toHexString(partnerState));
    }
}
