/*
 * Applies one of two changes to the firmware upgrade screen when run, chosen by type, and is
 * posted with runOnUiThread by FirmwareUpgradeCallback. Type 0 disables the upgrade button and
 * removes its background. Any other type writes the completed label with " 100%" on the same
 * button.
 */
package app.ui.callback;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.FirmwareUpgradeActivity;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.FirmwareUpgradeBinding;

public final class FirmwareUpgradeRunnable implements Runnable {
    /**
     * 0 locks the button; every other value, including the 1 used by FirmwareUpgradeCallback,
     * writes the completed text.
     */
    public final int type;
    public final FirmwareUpgradeCallback owner;

    public FirmwareUpgradeRunnable(FirmwareUpgradeCallback firmwareUpgradeCallback, int i) {
        this.type = i;
        this.owner = firmwareUpgradeCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.type) {
            case 0:
                this.owner.getClass();
                int i = FirmwareUpgradeActivity.defaultFlag;
                BaseActivity baseActivity = this.owner.activity;
                ((FirmwareUpgradeBinding) baseActivity.binding).upgradeButton.setEnabled(false);
                ((FirmwareUpgradeBinding) baseActivity.binding).upgradeButton.setBackground(null);
                return;
            default:
                this.owner.getClass();
                int i2 = FirmwareUpgradeActivity.defaultFlag;
                FirmwareUpgradeActivity firmwareUpgradeActivity = this.owner.activity;
                // The percentage is added to the localized string, so the button reads the
                // completed text followed by a space and 100%.
                firmwareUpgradeActivity.binding.upgradeButton.setText(firmwareUpgradeActivity.getString(R.string.upgrade_completed) + " 100%");
                return;
        }
    }
}
