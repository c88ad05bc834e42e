package fota.tws;

import fota.core.SingleCommandStage;
import lorvevel.fota.manager.RaceFotaManager;

/**
 * Sets up the upgrade on both earbuds once their storage is written: locks the flash of both
 * (0x0430 with the storage type) so the new image is kept until the commit.
 */
public final class TwsFinishStage extends SingleCommandStage {
    public TwsFinishStage(RaceFotaManager manager) {
        super(manager, 0x0430, 0x5B, null, "FotaStage_TwsSetupUpgradeEnvironment");
    }

    @Override
    public void buildCommands() {
        payload = new byte[]{manager.lastOpcode, 0x01};
        super.buildCommands();
    }
}
