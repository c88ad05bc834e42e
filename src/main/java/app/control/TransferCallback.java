/*
 * Turns the end of a transfer, failed or completed, into shared SDK state and listener
 * notifications for one control.
 */
package app.control;

import com.lorvevel.sdk.api.utils.FotaStatus;

import lorvevel.fota.manager.FotaErrorCode;

public final class TransferCallback {
    public final BaseFotaControl control;

    public TransferCallback(BaseFotaControl control) {
        this.control = control;
    }

    /**
     * Clears the run flag and the control's file path, then maps the error to a status by ordinal.
     * FotaErrorCode and FotaStatus must therefore list their values in matching order.
     */
    public final void onFailed(FotaErrorCode fotaErrorCode) {
        this.control.logger.d(this.control.logTag, "function = onFailed: errorEnum: " + fotaErrorCode);
        LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
        sdkManager.fotaRunning = false;
        this.control.setFilePath(null);
        BaseFotaControl.notifyStatus(this.control, sdkManager.fotaStatus = FotaStatus.getEnum(fotaErrorCode.ordinal()));
    }

    /**
     * Progress 100 is reported before the status, and the status set is STATUS_REBOOT.
     */
    public final void onTransferCompleted() {
        this.control.logger.d(this.control.logTag, "function = onTransferCompleted");
        this.control.notifyProgress(100);
        LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
        sdkManager.fotaRunning = false;
        BaseFotaControl.notifyStatus(this.control, sdkManager.fotaStatus = FotaStatus.STATUS_REBOOT);
    }
}
