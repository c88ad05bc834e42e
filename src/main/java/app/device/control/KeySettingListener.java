/*
 * Receives gesture status from the device and passes it to KeySettingModel.handleGestureMsg. With
 * kind 0 the work happens in onRead and onChanged does nothing; with any other kind onChanged does
 * the work and onRead only logs. In both cases only a successful status leads to the model update.
 */
package app.device.control;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import gesture.GestureFormatter;

import app.ai.callback.Logger;

public final class KeySettingListener implements LorvevelDeviceListener {

    /**
     * Chooses the active callback: 0 makes onRead handle replies, and any other value makes
     * onChanged handle them.
     */
    public final int kind;
    public final KeySettingModel model;

    public KeySettingListener(KeySettingModel keySettingModel, int kind) {
        this.kind = kind;
        this.model = keySettingModel;
    }

    @Override
    public void onChanged(LorvevelStatusCode statusCode, LorvevelBaseMsg baseMsg) {
        switch (this.kind) {
            case 0:
                break;
            default: {
                Logger.log("KeySettingModelImpl", "setUI onChanged");
                if (statusCode == LorvevelStatusCode.STATUS_SUCCESS) {
                    // Only a successful status is cast to LorvevelGestureMsg, and a different
                    // message type would throw ClassCastException. Failed statuses are dropped
                    // without any report.
                    LorvevelGestureMsg msg = (LorvevelGestureMsg) baseMsg;
                    Logger.log("KeySettingModelImpl", "getGestureStatus " + GestureFormatter.format(msg));
                    KeySettingModel.handleGestureMsg(this.model, msg);
                }
            }
        }

    }

    @Override
    public void onRead(LorvevelStatusCode statusCode, LorvevelBaseMsg baseMsg) {
        switch (this.kind) {
            case 0: {
                if (statusCode == LorvevelStatusCode.STATUS_SUCCESS) {
                    // Same cast and update as the onChanged path, so a read reply and a change
                    // reply update the model the same way.
                    LorvevelGestureMsg msg = (LorvevelGestureMsg) baseMsg;
                    Logger.log("KeySettingModelImpl", "getGestureStatus " + GestureFormatter.format(msg));
                    KeySettingModel.handleGestureMsg(this.model, msg);
                }
                break;

            }

            default: {
                // Non-zero kinds only log reads, and the reply is not passed on.
                Logger.log("KeySettingModelImpl", "setUI onRead");
                break;
            }
        }

    }
}
