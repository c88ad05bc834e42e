/*
 * Firmware upgrade model that takes its data in two steps. loadOtaInfo requests the upgrade info
 * by product id, and onResponse merges the offered version, description and file URL with the
 * bud's current version into otaInfo, then passes it to the listener. startUpgrade then reads
 * otaInfo and refuses when it is incomplete or music is playing. Otherwise it downloads the file
 * under a key built from product and version, so it depends on an earlier successful onResponse.
 */
package binding;

import android.content.Context;
import android.media.AudioManager;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.data.response.OtaInfo;

import java.util.Locale;

import app.ai.callback.Logger;
import app.device.control.FirmwareUpgradeModel;
import app.device4.DeviceManagerHolder;
import app.net.OtaApi;
import app.ota.OtaController;
import app.speech.AuthCallback;
import app.ui.callback.FirmwareUpgradeCallback;
import app.ui.callback.MultiCallback;
import core.AppState;
import model.ProductModel;
import upgrade.UpgradeError;
import util.AppUtils;

/**
 * Firmware upgrade model of the JL chips (kind 9, "BtUpgradeModelJLImpl"): fetches the upgrade info
 * of the current product, downloads the file (AuthCallback kind 2 saves it) and hands it to the JL
 * OTA {@link #controller} (an app.ota.OtaController), which reports through MultiTaskHolder kind 16.
 */
public final class DialogBinding implements FirmwareUpgradeModel, ErrorCallback<OtaInfo> {
    public final int kind;
    public final OtaInfo otaInfo = new OtaInfo();
    /** The JL OTA controller (app.ota.OtaController). */
    public Object controller;
    public MultiCallback listener;
    public FirmwareUpgradeCallback upgradeCallback;

    public DialogBinding(int kind) {
        this.kind = kind;
        // Created per instance with AppState.context; as a public field it can still be cleared,
        // which startUpgrade checks.
        this.controller = new OtaController(AppState.context);
    }

    @Override
    public void detach() {
        // Only the info listener is dropped; upgradeCallback stays set for a running upgrade.
        listener = null;
    }

    @Override
    public void loadOtaInfo() {
        ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
        // Without a current product nothing is requested, and the listener hears nothing.
        if (product == null) return;
        OtaApi.getInstance().getOtaInfo(String.valueOf(product.getProductId())).y0(this);
    }

    @Override
    public void onResponse(Call<OtaInfo> call, MediaHelper response) {
        // An unsuccessful HTTP answer is treated like an empty body: it is logged, otaInfo is
        // unchanged and the listener is not called.
        OtaInfo info = response.isSuccessful() ? (OtaInfo) response.body : null;
        if (info == null) {
            Logger.error("BtUpgradeModelJLImpl", "getOtaInfo failed");
            return;
        }
        // The bud's own firmware version, against the one offered.
        TargetInfoResponse target = RCSPController.getInstance().getDeviceInfo(RCSPController.getInstance().getUsingDevice());
        // Null when the using device has no info, so the current version is then unknown.
        otaInfo.setVersion(target == null ? null : target.getVersionName());
        otaInfo.setUpgradableVersion(info.getVersion());
        otaInfo.setFirmwareUpgradeDesc(info.getFirmwareUpgradeDesc());
        otaInfo.setFirmwareFileUrl(info.getFirmwareFileUrl());
        Logger.info("BtUpgradeModelJLImpl", "getOtaInfo " + info);
        // After detach the merged info is still kept in otaInfo for startUpgrade.
        if (listener != null) listener.onResult(otaInfo);
    }

    @Override
    public void onFailure(Call<OtaInfo> call, Throwable t) {
        Logger.error("BtUpgradeModelJLImpl", "getOtaInfo error " + t.getMessage());
    }

    @Override
    public void setListener(MultiCallback callback) {
        this.listener = callback;
    }

    @Override
    public void startUpgrade(FirmwareUpgradeCallback callback) {
        this.upgradeCallback = callback;
        ProductModel product = DeviceManagerHolder.deviceManager.getCurrentProduct();
        String version = otaInfo.getUpgradableVersion();
        String url = otaInfo.getFirmwareFileUrl();
        // A missing controller reports UPGRADE_ERROR; any other gap, such as otaInfo not yet
        // loaded, reports UPGRADE_INFO_ERROR.
        if (product == null || controller == null || AppUtils.isBlank(version) || AppUtils.isBlank(url)) {
            callback.onFail(controller == null ? UpgradeError.UPGRADE_ERROR : UpgradeError.UPGRADE_INFO_ERROR);
            return;
        }
        AudioManager audio = (AudioManager) AppState.context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.isMusicActive()) {
            callback.onFail(UpgradeError.IS_PLAYING);
            return;
        }
        // Locale.ENGLISH keeps the key independent of the phone's locale; product Demo with id 12
        // and version 1.2.0 gives firmware_upgrade_Demo_12_1.2.0.
        String fileKey = String.format(Locale.ENGLISH, "firmware_upgrade_%s_%s_%s",
                product.getProductName(), product.getProductId(), version);
        OtaApi.getInstance().downloadFile(url).y0(new AuthCallback(this, fileKey, callback, 2));
    }

    @Override
    public void cancelUpgrade() {
        // The JL OTA controller offers no cancel; a running transfer ends through its own callbacks.
        Logger.log("BtUpgradeModelJLImpl", "cancelUpgrade ignored, controller " + controller);
    }
}
