package fota.tws;

import lorvevel.fota.manager.FotaErrorCode;
import lorvevel.fota.manager.RaceFotaManager;

/**
 * Before a commit: reads the battery level of one earbud and fails the run when it is below the
 * manager's threshold (commitProgress).
 */
public final class TwsStartStage extends TwsQueryStage {
    public TwsStartStage(RaceFotaManager manager, byte role) {
        super(manager, role);
        this.name = "FotaStage_CheckBattery_" + role;
    }

    @Override
    protected void onReply(byte[] packet) {
        super.onReply(packet);
        if (level >= 0 && level < manager.commitProgress) {
            logger.d(name, "error = battery " + level + " below " + manager.commitProgress);
            failed = true;
            errorCode = FotaErrorCode.BATTERY_LEVEL_LOW;
        }
    }
}
