/*
 * Relays firmware upgrade events to the upgrade screen this callback holds. A failure is logged
 * under the activity's class name and posted to the UI thread as an ActionTask with code 20.
 * Completion posts a FirmwareUpgradeRunnable of type 1, which writes the finished label. A release
 * of the control cancels the upgrade through the view model's status manager and then closes the
 * screen.
 */
package app.ui.callback;

import com.selviro.sanshui.ui.activity.FirmwareUpgradeActivity;

import app.dispatch.ActionTask;
import app.ai.callback.Logger;
import upgrade.UpgradeError;
import ui.style.StateListener;

public final class FirmwareUpgradeCallback implements StateListener {
    public final FirmwareUpgradeActivity activity;

    public FirmwareUpgradeCallback(FirmwareUpgradeActivity firmwareUpgradeActivity) {
        this.activity = firmwareUpgradeActivity;
    }

    public void onFail(UpgradeError upgradeFailure) {
        int i = FirmwareUpgradeActivity.defaultFlag;
        FirmwareUpgradeActivity firmwareUpgradeActivity = this.activity;
        Logger.debug(firmwareUpgradeActivity.className, "onFail " + upgradeFailure);
        firmwareUpgradeActivity.runOnUiThread(new ActionTask(this, 20, upgradeFailure));
    }

    @Override // ui.style.StateListener
    public void onPressed() {
    }

    @Override // ui.style.StateListener
    public void onReleased() {
        FirmwareUpgradeActivity firmwareUpgradeActivity = this.activity;
        // Cancelling before finish stops the upgrade through the status manager while the activity
        // and its view model are still reachable.
        firmwareUpgradeActivity.otaViewModel.statusManager.cancelUpgrade();
        firmwareUpgradeActivity.finish();
    }

    @Override // ui.style.StateListener
    public void onStateChanged() {
    }

    public void onComplete() {
        this.activity.runOnUiThread(new FirmwareUpgradeRunnable(this, 1));
    }

    /** The Lorvevel and BT upgrade models' name for onComplete: shows the completed 100%. */
    public void showProgress() {
        // Any caller of showProgress gets the same UI-thread post as onComplete, with no progress
        // value of its own.
        onComplete();
    }
}
