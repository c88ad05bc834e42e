/*
 * Drives a left-and-right firmware upgrade through the Lorvevel SDK's FOTA control. The
 * constructor registers a connection listener and a FotaStatusListener with the SDK singleton, and
 * detach unregisters both. loadOtaInfo requests product info for the current product. startUpgrade
 * fails unless productInfo has been set; it then either downloads both images through AuthCallback
 * or, once both local paths are set, calls startFirmwareTransfer. Status events come back through
 * FotaStatusListener to upgradeCallback.
 */
package app.device.control;

import android.os.Handler;

import app.control.LorvevelSdkManager;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.net.OtaApi;
import app.speech.AuthCallback;
import app.ui.callback.FirmwareUpgradeCallback;
import app.ui.callback.MultiCallback;
import app.ui.listener.SwitchCallback;
import app.upgrade.model.FirmwareSide;
import model.ProductModel;
import upgrade.UpgradeError;
import util.AppUtils;

import com.lorvevel.sdk.api.ota.LorvevelFOTAControl;
import com.lorvevel.sdk.api.ota.FotaSettings;
import com.selviro.sanshui.data.response.FirmwareFile;
import com.selviro.sanshui.data.response.OtaInfo;
import com.selviro.sanshui.data.response.ProductInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class LorvevelFirmwareUpgradeModel implements FirmwareUpgradeModel {
    public final Handler handler;
    /**
     * Set by FotaStatusListener when an auto-reboot status arrives, and cleared when progress
     * starts.
     */
    public boolean autoRebooting;
    public final OtaInfo otaInfo;
    public final TaggedPayload eventListener;
    public final FotaStatusListener fotaStatusListener;
    /**
     * Local image paths. Both must be non-empty for startUpgrade to skip the downloads and go
     * straight to the transfer.
     */
    public String rightFirmwarePath;
    public String leftFirmwarePath;
    public String deviceAddress;
    public ProductInfo productInfo;
    /**
     * Read by FotaStatusListener on every event. It is null until startUpgrade stores a callback.
     */
    public FirmwareUpgradeCallback upgradeCallback;
    public MultiCallback uiListener;

    public LorvevelFirmwareUpgradeModel() {
        // new Handler() binds to the calling thread's Looper, so the model must be built on a
        // thread that has one, such as the main thread.
        this.handler = new Handler();
        this.autoRebooting = false;
        this.otaInfo = new OtaInfo();
        TaggedPayload callback = new TaggedPayload(0, this);
        this.eventListener = callback;
        FotaStatusListener adapter = new FotaStatusListener(this);
        this.fotaStatusListener = adapter;
        LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
        // Both listeners stay registered with the singleton until detach is called.
        sdkManager.connector.registerConnectionListener2(callback);
        LorvevelFOTAControl fotaControl = sdkManager.getFotaControl();
        fotaControl.registerOTAStatusListener(adapter);
    }

    @Override
    public final void detach() {
        TaggedPayload callback = this.eventListener;
        LorvevelSdkManager sdkManager = LorvevelSdkManager.INSTANCE;
        sdkManager.connector.unregisterConnectionListener2(callback);
        LorvevelFOTAControl fotaControl = sdkManager.getFotaControl();
        fotaControl.unregisterOTAStatusListener(this.fotaStatusListener);
    }

    @Override
    public final void loadOtaInfo() {
        HashMap devices = DeviceManager.devices;
        ProductModel model = DeviceManagerHolder.deviceManager.getCurrentProduct();
        // With no current product, no request is made and no listener is told.
        if (model == null) {
            return;
        }
        OtaApi ota = OtaApi.getInstance();
        String productId = String.valueOf(model.getProductId());
        // The response goes to a SwitchCallback that holds this model.
        ota.getProductInfo(productId).y0(new SwitchCallback(5, this));
    }

    @Override
    public final void setListener(MultiCallback listener) {
        this.uiListener = listener;
    }

    @Override
    public final void startUpgrade(FirmwareUpgradeCallback callback) {
        this.upgradeCallback = callback;
        // This check comes first. Without product info the upgrade fails with UPGRADE_ERROR before
        // the current product is looked up.
        if (this.productInfo == null) {
            callback.onFail(UpgradeError.UPGRADE_ERROR);
            return;
        }
        HashMap devices = DeviceManager.devices;
        ProductModel model = DeviceManagerHolder.deviceManager.getCurrentProduct();
        if (model == null) {
            callback.onFail(UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }
        String firmwareNum = String.valueOf(this.productInfo.getFirmwareNum());
        List<FirmwareFile> list = this.productInfo.getFirmwareList();
        // The upgrade needs a firmware count of 2 and a list of exactly two entries. Example: a
        // count of 2 becomes "2" and parses back to 2. Any other count or list size ends at the
        // UPGRADE_INFO_ERROR below.
        if (firmwareNum != null && Integer.parseInt(firmwareNum) == 2 && list.size() == 2) {
            if (!AppUtils.isEmpty(this.leftFirmwarePath) && !AppUtils.isEmpty(this.rightFirmwarePath)) {
                this.startFirmwareTransfer();
                return;
            }
            // Each entry must be typed "left" or "right", and each download starts without waiting
            // for the other. A bad second entry calls onFail and returns after the first download
            // has already started. Example: for entries left and right, the files are named
            // firmware_upgrade_<productName>_FotaPackage_L and _R.
            for (int i = 0; i < 2; i++) {
                FirmwareFile file = list.get(i);
                FirmwareSide side;
                String fileName;
                if ("left".equals(file.getType())) {
                    side = FirmwareSide.LEFT_BIN;
                    fileName = String.format(Locale.ENGLISH, "firmware_upgrade_%s_%s_%s", model.getProductName(), "FotaPackage", "L");
                } else {
                    if (!"right".equals(file.getType())) {
                        callback.onFail(UpgradeError.UPGRADE_INFO_ERROR);
                        return;
                    }
                    side = FirmwareSide.RIGHT_BIN;
                    fileName = String.format(Locale.ENGLISH, "firmware_upgrade_%s_%s_%s", model.getProductName(), "FotaPackage", "R");
                }
                // AuthCallback receives this model, the file name and the side for the downloaded
                // file.
                OtaApi.getInstance().downloadFile(file.getUrl()).y0(new AuthCallback(this, fileName, side, 1));
            }
            return;
        }
        callback.onFail(UpgradeError.UPGRADE_INFO_ERROR);
    }

    @Override
    public final void cancelUpgrade() {
        LorvevelFOTAControl control = LorvevelSdkManager.INSTANCE.getFotaControl();
        // With no FOTA control available, cancelling does nothing.
        if (control == null) {
            return;
        }
        control.stopDataTransfer();
    }

    public final void startFirmwareTransfer() {
        // Sends both stored paths in a single Dual-target transfer, in the foreground, with a
        // battery threshold of 20.
        FotaSettings.FotaTypeEnum type = FotaSettings.FotaTypeEnum.Typical;
        FotaSettings.FotaTargetEnum target = FotaSettings.FotaTargetEnum.Dual;
        FotaSettings settings = new FotaSettings(type, target, this.leftFirmwarePath, this.rightFirmwarePath);
        settings.setBackgroundFOTA(false);
        settings.setBatteryLevelThrd(20);
        // Progress and results arrive through the FotaStatusListener registered in the
        // constructor, not through a return value.
        LorvevelSdkManager.INSTANCE.getFotaControl().startDataTransfer(settings, null);
    }
}
