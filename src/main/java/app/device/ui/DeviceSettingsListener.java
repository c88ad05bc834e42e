/*
 * Handles events from the device settings screen: release returns to the home page, onInput
 * renames the current device, and onVolumeChanged syncs the volume seek bar with the phone's music
 * stream. Renaming checks the product and, for most products, the host's pending ANC and volume
 * values. It then sends a clear-pair-record request and dispatches the name by chip type,
 * reporting results to a MultiCallback of kind 4 bound to this listener. The host fragment
 * reference is the only state kept.
 */
package app.device.ui;

import android.media.AudioManager;

import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.cmd.request.BluetoothNameRequest;
import com.galvozo.devicemanager.cmd.request.ClearPairRecordRequest;
import com.jaygoo.widget.RangeSeekBar;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;

import java.util.HashMap;

import app.control.LorvevelSdkManager;
import app.ui.callback.MultiCallback;
import control.LorvevelNameCallback;
import control.NameRequestCallback;
import app.device.control.NoOpRequestCallback;
import app.device.control.RcspControllerHolder;
import databinding.ControlPanelView;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.dialog2.InputListener;
import panel.PanelListener;
import model.DeviceChip;
import model.ProductModel;
import rcsp.RcspCallback;
import ui.style.StateListener;
import util.AppUtils;
import app.viewmodel.HelperViewModel;

/**
 * 设备页面的事件监听器：修改设备名称、音量变化、返回首页
 */
public final class DeviceSettingsListener implements StateListener, PanelListener, InputListener {
    public final DeviceSettingsFragment host;

    public DeviceSettingsListener(DeviceSettingsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onPressed() {
    }

    @Override
    public void onReleased() {
        //返回首页
        host.returnToHomePage();
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onInput(String newName) {
        //处理用户输入的新名称
        HashMap devices = DeviceManager.devices;
        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;

        ProductModel productModel = deviceManager.getCurrentProduct();
        // With no current product nothing happens: no message, no request and no callback.
        if (null == productModel) {
            return;
        }

        //DT46、DT11、AW27 以外的产品需要先检查状态
        if (productModel.getProductId() != ProductModel.DT46.getProductId() &&
                productModel.getProductId() != ProductModel.DT11.getProductId() &&
                productModel.getProductId() != ProductModel.AW27.getProductId()
        ) {
            // For other products the rename is refused with the edit_name_hint message when either
            // value is 0. For example, pendingAncMode 3 with pendingVolume 0 is still refused.
            if (host.pendingAncMode == 0 ||
                    host.pendingVolume == 0) {
                DeviceSettingsFragment fragment = host;
                String errorMessage = fragment.getString(R.string.edit_name_hint);
                fragment.showErrorMessage(errorMessage);
                return;
            }
        }

        //清除配对记录
        DefaultDeviceCommManager commManager = deviceManager.getCurrentCommManager();
        if (commManager != null) {
            commManager.sendRequest(new ClearPairRecordRequest(), new NoOpRequestCallback());
        }

        //按芯片类型设置设备名称
        HelperViewModel helperViewModel = host.configViewModel;
        MultiCallback multiCallback = new MultiCallback(4, this);
        RcspControllerHolder settingsHelper = helperViewModel.settingsHelper;
        // The limit counts bytes in the platform default charset, not characters. In UTF-8, 11
        // three-byte characters make 33 bytes and fail, while 32 ASCII letters pass. Names for
        // which AppUtils.isEmpty is true also report FALSE.
        if (AppUtils.isEmpty(newName) || newName.getBytes().length > 32) {
            multiCallback.onResult(Boolean.FALSE);
        } else {
            // currentProduct is used without a null check, so getProductByMac must return a
            // product for the current MAC.
            ProductModel currentProduct = DeviceManager.getProductByMac(deviceManager.getCurrentMac());
            if (currentProduct.getDeviceChip() == DeviceChip.JL) {
                RCSPController controller = settingsHelper.rcspController;
                // The JL path renames the device the RCSP controller is using; RcspCallback gets
                // the helper, the callback, the name and 13.
                controller.configDeviceName(controller.getUsingDevice(), newName,
                        new RcspCallback(settingsHelper, multiCallback, newName, 13));
            } else if (currentProduct.getDeviceChip() != DeviceChip.BT
                    && currentProduct.getDeviceChip() != DeviceChip.BT_BLE) {
                // In this branch only LORVEVEL sends a request. Other chips outside JL, BT and
                // BT_BLE send nothing, so multiCallback never gets a result.
                if (currentProduct.getDeviceChip() == DeviceChip.LORVEVEL) {
                    LorvevelSdkManager.instance.getDeviceControl().setDeviceName(newName,
                            new LorvevelNameCallback(settingsHelper, 1, multiCallback));
                }
            } else {
                // BT and BT_BLE chips send a BluetoothNameRequest through the current comm
                // manager. With no manager nothing is sent and the callback gets no result.
                DefaultDeviceCommManager nameManager = deviceManager.getCurrentCommManager();
                if (nameManager != null) {
                    nameManager.sendRequest(new BluetoothNameRequest(newName),
                            new NameRequestCallback(newName, multiCallback));
                }
            }
        }
    }

    /**
     * The volume argument is only logged; the progress comes from the music stream. With no
     * AudioManager, current -1 and max 15 give -100/15 = -6 by integer division. With current 7 of
     * max 15, 700/15 = 46.
     */
    public void onVolumeChanged(int volume) {
        //音量变化时，按媒体音量所占百分比（0-100）更新音量进度条
        Integer newSessionVolume = volume;

        AudioManager audioManager = host.volumeObserver.audioManager;

        int currentStreamMusicValue = -1;
        if (audioManager != null) {
            currentStreamMusicValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        int maxStreamMusicValue = 15;
        if (audioManager != null) {
            maxStreamMusicValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        int progress = currentStreamMusicValue * 100 / maxStreamMusicValue;

        com.blankj.utilcode.util.LogUtils.d("onVolumeChanged", newSessionVolume, progress);

        // The seek bar is set from a second read of the stream, so it matches the logged value
        // unless the volume changes between the two reads.
        RangeSeekBar seekBar = host.binding.seekBarVolume;

        int volumeChangeAudioManager = -1;
        AudioManager audManager = host.volumeObserver.audioManager;
        if (audManager != null) {
            volumeChangeAudioManager = audManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        int maxVolumeChangeAudio = 15;
        if (audManager != null) {
            maxVolumeChangeAudio = audManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        int volumeChangeProgress = volumeChangeAudioManager * 100 / maxVolumeChangeAudio;

        seekBar.setProgress(volumeChangeProgress);
    }


}
