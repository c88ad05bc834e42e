/*
 * Completes a key-setting write request. On completion it logs the side, touch event and button
 * values and reloads key settings from the model; on timeout it only logs them and does not
 * reload.
 */
package app.device.control;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

import app.ai.callback.Logger;

import control.BluetoothButton;
import control.DeviceSide;
import control.TouchEvent;

public final class KeySettingRequestCallback implements DeviceCommManager.RequestCallback {

    /**
     * The three values are kept only for the log lines.
     */
    public final DeviceSide firstAction;
    public final TouchEvent secondAction;
    public final BluetoothButton thirdAction;
    public final KeySettingModel model;

    public KeySettingRequestCallback(KeySettingModel keySettingModel, DeviceSide firstAction, TouchEvent secondAction, BluetoothButton thirdAction) {
        this.model = keySettingModel;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
    }

    @Override
    public void onComplete(Request request, Object obj) {
        Logger.log("KeySettingModelImpl", "setUi 响应 " + firstAction.getValue() + " " + secondAction.getValue() + " " + thirdAction.getValue());
        // The reply object is ignored, and the reload fetches fresh settings regardless of what
        // the device returned.
        this.model.loadKeySettings();

    }

    @Override
    public void onTimeout(Request request) {
        Logger.log("KeySettingModelImpl", "setUi 响应超时 " + firstAction.getValue() + " " + secondAction.getValue() + " " + thirdAction.getValue());
    }
}
