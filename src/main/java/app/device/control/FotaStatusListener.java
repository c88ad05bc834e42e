/*
 * Turns FOTA SDK progress and status events into calls on the upgrade callback held by a
 * LorvevelFirmwareUpgradeModel. Progress and one status are posted to the activity's UI thread as
 * runnables, while failures call onFail directly. Each branch reads model.upgradeCallback afresh
 * and does nothing when it is null, so events that arrive before startUpgrade are dropped. Status
 * handling also writes the model's autoRebooting flag and can schedule work on the model's
 * handler.
 */
package app.device.control;

import app.ai.callback.Logger;
import app.ui.callback.FirmwareUpgradeCallback;
import app.ui.callback.FirmwareUpgradeRunnable;
import app.ui.progress.ProgressRunnable;
import app.ui.util.DelayedAction;
import upgrade.UpgradeError;

import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.utils.FotaStatus;

public final class FotaStatusListener implements LorvevelFOTAControl.LorvevelFOTAStatusListener {
    public final LorvevelFirmwareUpgradeModel model;

    public FotaStatusListener(LorvevelFirmwareUpgradeModel model) {
        this.model = model;
    }

    @Override
    public final void onFotaProgressChanged(int progress) {
        Logger.debug("FirmwareUpgradeModelLorvevelImpl", "onFotaProgressChanged = " + progress);
        FirmwareUpgradeCallback callback = this.model.upgradeCallback;
        if (callback != null) {
            // runOnUiThread lets the runnable update views whatever thread the SDK reports
            // progress on.
            ProgressRunnable runnable = new ProgressRunnable(progress, 5, callback);
            callback.activity.runOnUiThread(runnable);
        }
    }

    @Override
    public final void onFotaStatusChanged(FotaStatus status) {
        Logger.debug("FirmwareUpgradeModelLorvevelImpl", "onFotaStatusChanged fotaStatus = " + status.getName());
        // Dispatches on the raw FotaStatus ordinal
        int ordinal = status.ordinal();
        // Ordinal 0 shows progress and clears autoRebooting, 35 sets autoRebooting, 36 is ignored,
        // 34 schedules a DelayedAction, 33 posts a FirmwareUpgradeRunnable, 5 reports low battery,
        // and 9 or any unlisted ordinal reports a generic upgrade error.
        switch (ordinal) {
            case 33: {
                FirmwareUpgradeCallback callback = this.model.upgradeCallback;
                if (callback != null) {
                    FirmwareUpgradeRunnable runnable = new FirmwareUpgradeRunnable(callback, 0);
                    callback.activity.runOnUiThread(runnable);
                }
                break;
            }
            case 35:
                this.model.autoRebooting = true;
                Logger.debug("FirmwareUpgradeModelLorvevelImpl", "onFotaStatusChanged STATUS_AUTO_REBOOT");
                break;
            case 36:
                break;
            case 9: {
                FirmwareUpgradeCallback callback = this.model.upgradeCallback;
                if (callback != null) {
                    callback.onFail(UpgradeError.UPGRADE_ERROR);
                }
                break;
            }
            case 5: {
                FirmwareUpgradeCallback callback = this.model.upgradeCallback;
                if (callback != null) {
                    callback.onFail(UpgradeError.LOW_BATTERY);
                }
                break;
            }
            case 0: {
                FirmwareUpgradeCallback callback = this.model.upgradeCallback;
                if (callback != null) {
                    callback.showProgress();
                    // autoRebooting is cleared only when a callback exists, so with no callback a
                    // flag set by ordinal 35 stays set.
                    this.model.autoRebooting = false;
                }
                break;
            }
            case 34:
                // The action runs on the model's handler 1000 ms later rather than at once.
                this.model.handler.postDelayed(new DelayedAction(4), 1000L);
                break;
            default: {
                FirmwareUpgradeCallback callback = this.model.upgradeCallback;
                if (callback != null) {
                    callback.onFail(UpgradeError.UPGRADE_ERROR);
                }
                break;
            }
        }
    }
}
