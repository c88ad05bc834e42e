/*
 * Drives a firmware upgrade for the current Bluetooth device. The constructor wires an OtaManager
 * to the device comm manager, loadOtaInfo asks the device and the OTA server for version data, and
 * startUpgrade checks preconditions before downloading the firmware file. Two UpgradeObserver
 * instances fill otaInfo and batteryInfo from device updates, and startUpgrade reads those same
 * objects. OtaEventListener and OtaRequestDelegate reach back into commManager, otaManager and
 * upgradeListener, so OTA events can reach the UI only after startUpgrade has run. cancelUpgrade
 * and detach both reset the OtaManager, and only detach removes the observers.
 */
package app.device.control;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.galvozo.fota.OtaManager;
import com.galvozo.fota.cmd.notification.OtaStateNotificationCallable;
import com.galvozo.fota.cmd.response.OtaInfoResponseCallable;
import com.selviro.sanshui.data.BatteryInfo;
import com.selviro.sanshui.data.response.OtaInfo;

import java.util.Locale;

import app.net.OtaApi;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.speech.ResultCallback;
import app.ui.callback.FirmwareUpgradeCallback;
import app.ui.callback.MultiCallback;
import app.ui.listener.SwitchCallback;

import core.AppState;

import spp.ConnectCallback;

import model.ProductModel;
import upgrade.UpgradeError;

import util.UiRunnable;

import util.AppUtils;

public final class BtUpgradeModel implements FirmwareUpgradeModel {

    public final OtaInfo otaInfo;
    public final BatteryInfo batteryInfo;
    /**
     * Captured once at construction and may be null; loadOtaInfo and cancelUpgrade fetch the
     * current comm manager again instead of using this field.
     */
    public final DefaultDeviceCommManager commManager;
    public final OtaManager otaManager;
    public final UpgradeObserver firmwareObserver;
    public final UpgradeObserver powerObserver;
    public MultiCallback listener;
    /**
     * Null until startUpgrade stores it, and OtaEventListener skips every report while it is null.
     */
    public FirmwareUpgradeCallback upgradeListener;

    public BtUpgradeModel() {
        OtaInfo otaInfo = new OtaInfo();
        this.otaInfo = otaInfo;

        BatteryInfo batteryInfo = new BatteryInfo();
        this.batteryInfo = batteryInfo;

        // Kind 0 parses firmware version values into otaInfo, and kind 1 copies power levels into
        // batteryInfo.
        UpgradeObserver firmwareObserver = new UpgradeObserver(this, 0);
        this.firmwareObserver = firmwareObserver;

        UpgradeObserver powerObserver = new UpgradeObserver(this, 1);
        this.powerObserver = powerObserver;

        OtaEventListener otaEventListener = new OtaEventListener(this);

        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        this.commManager = deviceManager.getCurrentCommManager();
        // Built before the null check so that detach and cancelUpgrade can reset it even when no
        // comm manager was found.
        otaManager = new OtaManager(new OtaRequestDelegate(this), otaEventListener);

        if (commManager == null)
            return;

        var deviceMac = deviceManager.getCurrentMac();
        ConnectCallback connectCallback = deviceManager.sppDevices.get(deviceMac);

        // A retry callback is set only when an SPP connect callback exists for the current MAC.
        if (connectCallback != null) {
            otaManager.setRetryCallback(new OtaRetryListener(connectCallback));
        }

        // These registrations are skipped when commManager is null, and cancelUpgrade unregisters
        // the same two command ids.
        commManager.registerNotificationCallback((byte) 0xa3, OtaStateNotificationCallable.class, otaManager);
        commManager.registerResponseCallable((byte) 0xa0, OtaInfoResponseCallable.class);
        new Handler(Looper.getMainLooper()).post(new UiRunnable(29, this));
    }

    @Override
    public void detach() {
        otaManager.reset();
        var m = commManager;
        if (m == null)
            return;
        m.getDevicePower().removeObserver(powerObserver);
        m.getDeviceFirmwareVersion().removeObserver(firmwareObserver);
    }

    @Override
    public void loadOtaInfo() {
        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        var commManager = deviceManager.getCurrentCommManager();
        if (commManager == null) return;

        // Both device info requests go out before the product check, so they are sent even when no
        // product is selected.
        commManager.sendRequest(new DeviceInfoRequest((byte) 1));
        commManager.sendRequest(new DeviceInfoRequest((byte) 2));

        ProductModel product = deviceManager.getCurrentProduct();
        if (product == null) return;

        OtaApi.getInstance().getOtaInfo(String.valueOf(product.getProductId())).y0(new SwitchCallback(6, this));
    }

    @Override
    public void setListener(MultiCallback listener) {
        this.listener = listener;
    }

    @Override
    public void startUpgrade(FirmwareUpgradeCallback listener) {
        this.upgradeListener = listener;

        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        ProductModel product = deviceManager.getCurrentProduct();
        if (product == null) {
            upgradeListener.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }

        // The checks run in a fixed order, and the first one that fails reports its error and
        // returns: product, music playback, battery, then upgrade info.
        AudioManager audioManager = (AudioManager) AppState.context.getSystemService(Context.AUDIO_SERVICE);
        boolean isPlaying = audioManager != null && audioManager.isMusicActive();
        if (isPlaying) {
            upgradeListener.onFail(UpgradeError.IS_PLAYING);
            return;
        }

        BatteryInfo batteryInfo = this.batteryInfo;
        // Both earbuds need at least 60, so left 80 with right 59 gives LOW_BATTERY; the case
        // level is not considered.
        boolean isEnergySufficient = batteryInfo.getLeftBattery() >= 60 && batteryInfo.getRightBattery() >= 60;
        if (!isEnergySufficient) {
            upgradeListener.onFail(UpgradeError.LOW_BATTERY);
            return;
        }

        OtaInfo otaInfo = this.otaInfo;
        String firmwareVersion = otaInfo.getUpgradableVersion();
        String firmwareFileUrl = otaInfo.getFirmwareFileUrl();
        // A blank upgradable version or a blank file URL fails with UPGRADE_INFO_ERROR.
        boolean currentFirmwareNewer = AppUtils.isBlank(firmwareVersion);
        boolean hasNoFirmwareUrl = AppUtils.isBlank(firmwareFileUrl);

        if (currentFirmwareNewer || hasNoFirmwareUrl) {
            upgradeListener.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }

        // For product name X, id 12 and version 1.2.3, the key is firmware_upgrade_X_12_1.2.3.
        String fileKey = String.format(Locale.ENGLISH,
                "firmware_upgrade_%s_%s_%s",
                product.getProductName(), product.getProductId(), firmwareVersion);

        OtaApi.getInstance().downloadFile(firmwareFileUrl).y0(new ResultCallback(this, 2, fileKey));
    }

    @Override
    public void cancelUpgrade() {
        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        var commManager = deviceManager.getCurrentCommManager();
        if (commManager != null) {
            commManager.unregisterResponseCallable((byte) 0xa0);
            commManager.unregisterNotificationCallback((byte) 0xa3);
        }
        otaManager.reset();
    }
}
