/*
 * Handles a FOTA failure by clearing the global running flag, resetting the control's FOTA
 * manager, then mapping the error code to a FotaStatus that is stored globally and reported
 * through notifyStatus.
 */
package app.control;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.utils.FotaStatus;

public final class FotaFailureHandler2 {
    public final Ab1562FotaControl control;

    public FotaFailureHandler2(Ab1562FotaControl controller) {
        this.control = controller;
    }

    public final void onFailed(int stageEnum, int errorEnum) {
        Ab1562FotaControl target = this.control;
        LorvevelLogger logger = target.logger;
        logger.d("AB1562FotaControl", "function = onFailed: stageEnum: " + stageEnum + "; errorEnum: " + errorEnum);
        LorvevelSdkManager manager = LorvevelSdkManager.INSTANCE;
        manager.fotaRunning = false;
        // Reset runs before the status is published, so listeners reacting to the failure see a
        // reset manager.
        target.fotaManager.resetState(null, null);
        // The raw error number is mapped directly to a FotaStatus; the stage value is only logged.
        FotaStatus status = FotaStatus.getEnum(errorEnum);
        manager.fotaStatus = status;
        Ab1562FotaControl.notifyStatus(target, status);
    }
}
