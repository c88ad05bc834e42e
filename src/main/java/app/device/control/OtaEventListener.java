/*
 * Turns OtaManager events into calls on BtUpgradeModel.upgradeListener, reading that field at each
 * event, so events before startUpgrade are only logged. Progress and start updates are posted to
 * the listener activity's UI thread, while error and finish calls run on whichever thread delivers
 * the event. Continue and pause events are only logged.
 */
package app.device.control;

import com.galvozo.fota.OtaManager;

import app.ai.callback.Logger;

import app.ui.progress.ProgressRunnable;

import app.ui.callback.FirmwareUpgradeCallback;
import app.ui.callback.FirmwareUpgradeRunnable;

import upgrade.UpgradeError;

public final class OtaEventListener implements OtaManager.EventListener {
    public final BtUpgradeModel model;

    public OtaEventListener(BtUpgradeModel btUpgradeModel) {
        this.model = btUpgradeModel;
    }

    @Override
    public void onOtaAllowUpdate(boolean availability) {
        Logger.log("BtUpgradeModelImpl", "onOtaAllowUpdate " + availability);
        // The transfer is started on this event only when the availability flag allows it.
        if (availability) {
            this.model.otaManager.startOTA();
        }
    }

    @Override
    public void onOtaContinue() {
        Logger.log("BtUpgradeModelImpl", "onOtaContinue");
    }

    @Override
    public void onOtaError(int errorCode) {
        Logger.log("BtUpgradeModelImpl", "onOtaError");
        FirmwareUpgradeCallback firmwareUpgradeCallback = this.model.upgradeListener;
        if (firmwareUpgradeCallback != null) {
            // Every error code maps to UPGRADE_ERROR, and the code itself is not logged or passed
            // on.
            firmwareUpgradeCallback.onFail(UpgradeError.UPGRADE_ERROR);
        }
    }

    @Override
    public void onOtaFinish() {
        Logger.log("BtUpgradeModelImpl", "onOtaFinish");
        FirmwareUpgradeCallback firmwareUpgradeCallback = this.model.upgradeListener;
        if (firmwareUpgradeCallback != null) {
            // Finish is reported through showProgress rather than a separate success call.
            firmwareUpgradeCallback.showProgress();
        }
    }

    @Override
    public void onOtaPause() {
        Logger.log("BtUpgradeModelImpl", "onOtaPause");
    }

    @Override
    public void onOtaProgress(int progress) {
        Logger.log("BtUpgradeModelImpl", "onOtaProgress " + progress);
        FirmwareUpgradeCallback firmwareUpgradeCallback = this.model.upgradeListener;
        if (firmwareUpgradeCallback != null) {
            // The progress value is handed to ProgressRunnable with kind 5 and applied on the UI
            // thread.
            firmwareUpgradeCallback.activity.runOnUiThread(new ProgressRunnable(progress, 5, firmwareUpgradeCallback));
        }
    }

    @Override
    public void onOtaStart() {
        Logger.log("BtUpgradeModelImpl", "onOtaStart");
        FirmwareUpgradeCallback firmwareUpgradeCallback = this.model.upgradeListener;
        if (firmwareUpgradeCallback != null) {
            // FirmwareUpgradeRunnable with kind 0 runs on the UI thread when the transfer starts.
            firmwareUpgradeCallback.activity.runOnUiThread(new FirmwareUpgradeRunnable(firmwareUpgradeCallback, 0));
        }
    }
}
