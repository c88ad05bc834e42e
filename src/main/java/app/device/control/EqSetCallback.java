/*
 * Handles the result of an EQ write started by EqModel.setEqData, and on success reports the
 * written mode and gains to the model.
 */
package app.device.control;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import app.ai.callback.Logger;

import model.EqSetting;

public final class EqSetCallback implements LorvevelDeviceListener {
    /**
     * Holds the mode argument of setEqData, which becomes EqSetting.mode.
     */
    public final int index;
    public final EqModel model;
    public final float[] gains;

    public EqSetCallback(EqModel model, int index, float[] gains) {
        this.model = model;
        this.index = index;
        this.gains = gains;
    }

    @Override
    public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg lorvevelBaseMsg) {
        Logger.log("EqModelImpl", "setUserEqSet code = " + code);
        // Failed writes are only logged, and onRead does nothing.
        if (code == LorvevelStatusCode.STATUS_SUCCESS) {
            EqSetting eqSetting = new EqSetting();
            eqSetting.mode = index;
            eqSetting.gains = this.gains;
            model.notifyEqChanged(eqSetting);
        }
    }

    @Override
    public void onRead(LorvevelStatusCode code, LorvevelBaseMsg lorvevelBaseMsg) {

    }
}
