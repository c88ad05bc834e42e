/*
 * Handles Lorvevel device reads according to its type code: type 0 only logs the status value, and
 * any other type treats a successful read as an EQ status. It then restores the EQ preset index
 * saved for the current device, or POP_MUSIC when there is no current MAC. Indices below 32 go
 * straight to the EqModel owner as a preset, and larger ones go through EqModel.connectDevice.
 * Change notifications are ignored.
 */
package app.device.control;

import android.content.SharedPreferences;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelEQStatusMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import app.device4.DeviceManagerHolder;
import util.AppUtils;
import formatting.EqStatusFormatter;
import app.ai.callback.Logger;
import model.EqPreset;
import app.core.MultiTaskHolder;

public final class LorvevelEqListener implements LorvevelDeviceListener {
    /**
     * 0 selects logging only; any other value selects EQ handling.
     */
    public final int type;
    /**
     * Cast to EqModel on a successful non-zero-type read, so it must be one then.
     */
    public final Object owner;

    public LorvevelEqListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onRead(LorvevelStatusCode lorvevelStatusCode, LorvevelBaseMsg lorvevelBaseMsg) {
        switch (type) {
            case 0:
                // The same status value is logged twice.
                com.blankj.utilcode.util.LogUtils.d("onRead", lorvevelStatusCode.getValue(), lorvevelStatusCode.getValue());
                return;
            default:
                // Non-success codes are ignored. On success the message must be an
                // LorvevelEQStatusMsg and owner must be an EqController.
                if (lorvevelStatusCode == LorvevelStatusCode.STATUS_SUCCESS) {
                    LorvevelEQStatusMsg statusMsg = (LorvevelEQStatusMsg) lorvevelBaseMsg;
                    Logger.log("EqModelImpl", "getAllEQSettings = " + EqStatusFormatter.format(statusMsg));
                    EqModel eqController = (EqModel) owner;
                    String address = DeviceManagerHolder.INSTANCE.getCurrentMac();
                    int index;
                    // An empty or missing current MAC skips the preference lookup and falls back
                    // to POP_MUSIC's index.
                    if (!AppUtils.isNotEmpty(address)) {
                        index = EqPreset.POP_MUSIC.getIndex();
                    } else {
                        MultiTaskHolder prefsStore = MultiTaskHolder.getInstance();
                        // The preference key is derived from the address by c_2.F, so each device
                        // keeps its own saved index.
                        String key = com.bumptech.glide.c_2.F(address);
                        int defaultIndex = EqPreset.POP_MUSIC.getIndex();
                        // prefsStore.data must be a SharedPreferences; a missing key yields
                        // POP_MUSIC's index.
                        index = ((SharedPreferences) prefsStore.data).getInt(key, defaultIndex);
                    }
                    // Indices below 32 map straight to a preset; others go through the controller
                    if (index < 32) {
                        eqController.setEqPreset(EqPreset.valueOf(index));
                    } else {
                        // For example, index 40 is passed with g_2(40, 20, eqController) rather
                        // than mapped to a preset.
                        EqModel.connectDevice(index, new androidx.appcompat.app.g_2(index, 20, eqController));
                    }
                }
                return;
        }
    }

    @Override
    public final void onChanged(LorvevelStatusCode lorvevelStatusCode, LorvevelBaseMsg lorvevelBaseMsg) {
    }
}
