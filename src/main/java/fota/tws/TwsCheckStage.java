package fota.tws;

import fota.core.SingleCommandStage;
import lorvevel.fota.manager.RaceFotaManager;

/**
 * Waits until the partner has erased its storage: asks both FOTA states (0x1C12) and is done once
 * the partner no longer reports the erase-wait state (0x0300); otherwise it asks again.
 */
public final class TwsCheckStage extends SingleCommandStage {
    public int partnerState = -1;

    public TwsCheckStage(RaceFotaManager manager) {
        super(manager, 0x1C12, 0x5D, null, "FotaStage_TwsWaitPartnerEraseEnd");
    }

    @Override
    protected void onReply(byte[] packet) {
        partnerState = packet.length >= 11 ? (packet[9] & 0xFF) | (packet[10] & 0xFF) << 8 : -1;
        logger.d(name, "variable = partner state: " + Integer.toHexString(partnerState));
        if (partnerState == 0x0300) {
            // still erasing: ask again
            pendingResponses.clear();
            buildCommands();
        }
    }

    @Override
    public boolean isCompleted() {
        return partnerState != -1 && partnerState != 0x0300;
    }
}
