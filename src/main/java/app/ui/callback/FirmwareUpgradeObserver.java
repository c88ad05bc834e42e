/*
 * Observes two LiveData streams of the firmware upgrade screen; the mode chosen at construction
 * says which. Mode 0 takes the connection state: a lost connection closes the screen, and a live
 * one shows the screen's loading dialog once when the current product has the checked chip. Any
 * other mode takes the OTA info: it works out whether a newer version is offered, passes that to
 * the screen, and then updates the download tracker for the same chip type while the activity is
 * still alive.
 */
package app.ui.callback;

import androidx.lifecycle.Observer;

import com.selviro.sanshui.data.response.OtaInfo;
import com.selviro.sanshui.ui.activity.FirmwareUpgradeActivity;

import java.util.HashMap;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.dialog2.LoadingDialog;
import app.ai.callback.Logger;
import model.DeviceChip;
import model.ProductModel;
import version.VersionUtils;

public final class FirmwareUpgradeObserver implements Observer {
    /**
     * 0 selects the connection-state branch and every other value the OTA info branch, so the
     * emitted value must be a Boolean or an OtaInfo to match.
     */
    public final int mode;
    public final FirmwareUpgradeActivity activity;

    public FirmwareUpgradeObserver(FirmwareUpgradeActivity firmwareUpgradeActivity, int i) {
        this.mode = i;
        this.activity = firmwareUpgradeActivity;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        boolean z = false;
        FirmwareUpgradeActivity firmwareUpgradeActivity = this.activity;
        switch (this.mode) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i2 = FirmwareUpgradeActivity.defaultFlag;
                firmwareUpgradeActivity.getClass();
                Logger.debug(firmwareUpgradeActivity.className, "updateConnectStateUI = " + booleanValue);
                // A false value means the device is no longer connected, so nothing on this screen
                // applies and it closes at once.
                if (!booleanValue) {
                    firmwareUpgradeActivity.finish();
                    return;
                }
                HashMap hashMap = DeviceManager.devices;
                // No current product, or one with a different chip, leaves the screen as it is.
                ProductModel currentProduct = DeviceManagerHolder.manager.getCurrentProduct();
                // Only LORVEVEL devices get the loading dialog. The isAdded check stops a repeated
                // true emission from adding it twice.
                if (currentProduct != null && currentProduct.getDeviceChip() == DeviceChip.LORVEVEL) {
                    LoadingDialog loadingDialog = firmwareUpgradeActivity.downloadTracker;
                    if (loadingDialog.isAdded()) {
                        return;
                    }
                    loadingDialog.i(firmwareUpgradeActivity.k(), firmwareUpgradeActivity.className);
                    return;
                }
                return;
            default:
                OtaInfo otaInfo = (OtaInfo) obj;
                int i3 = FirmwareUpgradeActivity.defaultFlag;
                firmwareUpgradeActivity.getClass();
                Logger.debug(firmwareUpgradeActivity.className, "OtaInfo " + otaInfo);
                firmwareUpgradeActivity.otaViewModel.getClass();
                // z stays false for null info, for an invalid version on either side, and for any
                // compare result that is not positive; only compare(upgradable, current) above 0
                // marks an upgrade as available.
                if (otaInfo != null) {
                    String version = otaInfo.getVersion();
                    String upgradableVersion = otaInfo.getUpgradableVersion();
                    if (VersionUtils.isValid(version) && VersionUtils.isValid(upgradableVersion) && VersionUtils.compare(upgradableVersion, version) > 0) {
                        z = true;
                    }
                }
                // Called even when otaInfo is null, in which case z is always false.
                firmwareUpgradeActivity.showOtaInfo(otaInfo, z);
                HashMap hashMap2 = DeviceManager.devices;
                ProductModel currentProduct2 = DeviceManagerHolder.manager.getCurrentProduct();
                // The destroyed check keeps the tracker from being touched after the activity has
                // been torn down, since the observer can still be called with a late value.
                if (currentProduct2 != null && currentProduct2.getDeviceChip() == DeviceChip.LORVEVEL && !firmwareUpgradeActivity.isDestroyed()) {
                    firmwareUpgradeActivity.downloadTracker.e(false, false);
                }
                return;
        }
    }
}
