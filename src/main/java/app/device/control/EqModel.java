/*
 * Reads and writes equalizer settings on the currently selected device and applies presets,
 * choosing the transport from the product's chip. Results come back asynchronously through
 * callback objects built with this model, and EqSetCallback forwards successful writes to
 * notifyEqChanged, which hands them to listener. setEqPreset routes BT-family presets through
 * setEqData, so both share its gain conversion. The device-facing methods return early when there
 * is no current product or no valid MAC, and only getEqInfo logs that case.
 */
package app.device.control;

import android.content.SharedPreferences;

import app.ui.actions.ActionCallbacks;
import app.callback2.CallbackDispatcher;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device4.RcspEventCallback;
import rcsp.RcspActionCallback;
import app.control.LorvevelSdkManager;
import app.core.MultiTaskHolder;
import task.TaskRunnable;
import app.ui.callback.MultiCallback;

import app.ai.callback.Logger;

import com.lorvevel.sdk.api.message.LorvevelEQPayload;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.galvozo.devicemanager.cmd.request.EqRequest;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.impl.rcsp.RCSPController;

import java.util.LinkedList;

import model.DeviceChip;
import model.EqPreset;
import model.EqSetting;
import model.ProductModel;

import util.AppUtils;

/**
 * Sends EQ reads and writes to the current device, branching on chip family. JL goes through the
 * RCSP controller, BT, BT_BLE and GALVOZO_5656C3 go through comm manager requests, and LORVEVEL
 * goes through the device control. Chips not listed are ignored without any report.
 */
public final class EqModel {
    public final RCSPController rcspController;
    /**
     * Receives EqSetting results through notifyEqChanged, and results are dropped while it is
     * null.
     */
    public MultiCallback listener;
    public final RcspEventCallback rcspEventCallback;
    /**
     * getEqInfo attaches this to the comm manager's EQ setting data with observeForever, so it is
     * not tied to a lifecycle.
     */
    public final CallbackDispatcher deviceEqCallback;

    public EqModel() {
        rcspController = RCSPController.getInstance();
        rcspEventCallback = new RcspEventCallback(4, this);
        deviceEqCallback = new CallbackDispatcher(28, this);

        rcspController.addBTRcspEventCallback(rcspEventCallback);
    }

    /**
     * Returns without starting anything for an invalid MAC. Otherwise TaskRunnable runs on a new
     * thread, so the caller is not blocked.
     */
    public static void connectDevice(int hrmEnabled, androidx.appcompat.app.g_2 dialog) {
        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        String deviceMac = deviceManager.getCurrentMac();
        if (!AppUtils.isValidMac(deviceMac)) return;

        Thread connectThread = new Thread(new TaskRunnable(deviceMac, hrmEnabled, dialog, 7));
        connectThread.start();
    }

    public void getEqInfo() {
        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        ProductModel currentProduct = deviceManager.getCurrentProduct();
        if (currentProduct == null) {
            Logger.log("EqModelImpl", "getEqInfo currentProduct is null");
            return;
        }

        if (currentProduct.getDeviceChip() == DeviceChip.JL) {
            rcspController.getEqInfo(rcspController.getUsingDevice(), new RcspActionCallback(0));
        } else if (currentProduct.getDeviceChip() == DeviceChip.BT || currentProduct.getDeviceChip() == DeviceChip.BT_BLE || currentProduct.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
            var commManager = deviceManager.getCurrentCommManager();
            if (commManager == null) return;

            listener = this.listener;
            var defaultCommManager = deviceManager.getCurrentCommManager();
            if (defaultCommManager != null) {
                // Attached before the request goes out, so it is already in place when the EQ
                // setting data changes.
                defaultCommManager.getDeviceEqSetting().observeForever(deviceEqCallback);
            }
            var request = DeviceInfoRequest.simpleInfoRequest().requireEqSettings();
            request.setTimeout(1000);
            commManager.sendRequest(request);
        } else if (currentProduct.getDeviceChip() == DeviceChip.LORVEVEL) {
            // Reads all stored EQ settings, and the result goes to LorvevelEqListener with kind 1.
            LorvevelSdkManager.INSTANCE.getPeqControl().getAllEQSettings(new LorvevelEqListener(1, this));
        }
    }

    public void notifyEqChanged(EqSetting eq) {
        if (this.listener == null) return;
        listener.onResult(eq);

    }

    /**
     * Stores the preset index under a key derived from the MAC. apply writes asynchronously, and
     * an invalid MAC saves nothing.
     */
    public void saveEqIndex(int index) {
        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        String deviceMac = deviceManager.getCurrentMac();
        if (!AppUtils.isValidMac(deviceMac)) return;

        MultiTaskHolder multiTaskHolder = MultiTaskHolder.getInstance();
        String key = com.bumptech.glide.c_2.F(deviceMac);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) multiTaskHolder.target;
        editor.putInt(key, index);
        editor.apply();

    }

    public void setEqData(int[] freqs, float[] qs, int mode) {
        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        ProductModel currentProduct = deviceManager.getCurrentProduct();
        if (currentProduct == null) return;

        // For the AW25 product in modes 32 and 33, gains are shifted down by 12 in place, so 15
        // becomes 3 and the caller's array changes. The shifted array is also what EqSetCallback
        // reports.
        if (currentProduct.getProductId() == ProductModel.AW25.getProductId()) {
            if (mode == 32 || mode == 33) {
                for (int i = 0; i < qs.length; i++) {
                    qs[i] = qs[i] - 12F;
                }
            }
        }
        EqInfo eqInfo = new EqInfo();

        eqInfo.setFreqs(freqs);
        byte[] bQs = new byte[qs.length];
        // Gains are rounded, clamped to -7..7 and offset by 8, giving 1..15. For example, 9.6
        // rounds to 10, clamps to 7 and sends 15, while -3.4 sends 5.
        if (currentProduct.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
            for (int i = 0; i < bQs.length; i++) {
                bQs[i] = (byte) (Math.max(Math.min(Math.round(qs[i]), 7), -7) + 8);
            }
        } else {
            // Other chips send the rounded gain as a signed byte, so 2.5 becomes 3 and -2.5
            // becomes -2.
            for (int i = 0; i < bQs.length; i++) {
                bQs[i] = (byte) Math.round(qs[i]);
            }
        }

        // The EqInfo mode is always 6, independent of the mode argument. Only the BT-family
        // request and the LORVEVEL callback use that argument.
        eqInfo.setMode(0x6);
        eqInfo.setValue(bQs);
        Logger.log("EqModelImpl", "setEqDataToDevice = " + eqInfo);

        if (currentProduct.getDeviceChip() == DeviceChip.JL) {
            // JL gets the mode-6 EqInfo, and ActionCallbacks with kind 13 receives the outcome.
            rcspController.configEqInfo(rcspController.getUsingDevice(), eqInfo, new ActionCallbacks(13, this));
        } else if (currentProduct.getDeviceChip() == DeviceChip.BT || currentProduct.getDeviceChip() == DeviceChip.BT_BLE || currentProduct.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
            var commManager = deviceManager.getCurrentCommManager();
            if (commManager == null) return;

            // The BT-family request carries the caller's mode as a byte plus the converted gains,
            // and CompletionCallback handles the reply.
            var request = new EqRequest((byte) mode, bQs);
            request.setTimeout(1000);
            commManager.sendRequest(request, new CompletionCallback(this));
        } else if (currentProduct.getDeviceChip() == DeviceChip.LORVEVEL) {

            // Sends ten bands with fixed band type 2, Q 2.0, index 7 and sample rates 44100 and
            // 48000, using the float gains rather than the byte values. qs must either be empty,
            // which gives flat 0 gains, or hold at least ten entries.
            LorvevelEQPayload iirParams = new LorvevelEQPayload();
            iirParams.setAllSampleRates(new int[]{44100, 48000});
            iirParams.setBandCount(10F);
            iirParams.setIndex(0x07);
            LinkedList<LorvevelEQPayload.EQIDParam> eqidParams = new LinkedList<>();
            for (int i = 0; i < 10; i++) {
                LorvevelEQPayload.EQIDParam eqidParam = new LorvevelEQPayload.EQIDParam();
                eqidParam.setBandType(2);
                eqidParam.setFrequency(com.bumptech.glide.e_2.e[i]);
                if (qs.length != 0) {
                    eqidParam.setGainValue(qs[i]);
                } else {
                    eqidParam.setGainValue(0.0F);
                }
                eqidParam.setQValue(2.0F);
                eqidParams.add(eqidParam);
            }
            iirParams.setIirParams(eqidParams);

            // Written as setting 101 with the flag set to true. On success, EqSetCallback reports
            // mode and qs to the listener.
            LorvevelSdkManager.INSTANCE.getPeqControl().setEQSetting(101, iirParams, true, new EqSetCallback(this, mode, qs));
        }
    }

    /**
     * Applies a preset per chip family. JL receives only a mode, BT-family chips re-send the
     * preset's frequencies and gains through setEqData, and LORVEVEL selects a stored setting by
     * index.
     */
    public void setEqPreset(EqPreset eqPreset) {
        // The EqInfo is built before the product check but is sent only on the JL path.
        EqInfo eqInfo = new EqInfo();

        eqInfo.setFreqs(com.bumptech.glide.e_2.e);
        int mode = eqPreset.getIndex();
        // Only the JL mode is capped: index 7 becomes mode 0, while the BT-family path below
        // passes the raw index 7 to setEqData.
        if (mode >= 0x06) {
            mode = 0x0;
        }
        eqInfo.setMode(mode);

        DeviceManager deviceManager = DeviceManagerHolder.deviceManager;
        ProductModel currentProduct = deviceManager.getCurrentProduct();
        if (currentProduct == null) return;

        if (currentProduct.getDeviceChip() == DeviceChip.JL) {
            rcspController.configEqInfo(rcspController.getUsingDevice(), eqInfo, new RcspActionCallback(1));
        } else if (currentProduct.getDeviceChip() == DeviceChip.BT || currentProduct.getDeviceChip() == DeviceChip.BT_BLE || currentProduct.getDeviceChip() == DeviceChip.GALVOZO_5656C3) {
            int index = eqPreset.getIndex();
            setEqData(eqPreset.getFreq(), eqPreset.getGain(), index);
        } else if (currentProduct.getDeviceChip() == DeviceChip.LORVEVEL) {
            LorvevelEQPayload lorvevelEQPayload = new LorvevelEQPayload();
            // LORVEVEL settings are numbered from 1, so preset 0 selects setting 1. The payload is
            // left empty.
            int eqIndex = eqPreset.getIndex() + 1;
            LorvevelSdkManager.INSTANCE.getPeqControl().setEQSetting(eqIndex, lorvevelEQPayload, false, new DeviceInfoListener(this, 2, eqPreset));
        }


    }


}
