/*
 * Serves two JL RCSP roles. As an action callback for setting (mode 0) or reading (any other mode)
 * the voice mode, it only logs success or failure and changes no state. As a command callback, it
 * answers a device command. A non-zero status is reported through onErrCode as a BaseError with
 * code 12296 and op code 255. A zero status is echoed back as a CustomCmd with an empty parameter
 * through the model's RCSP controller.
 */
package app.device.control;

import android.bluetooth.BluetoothDevice;

import app.ai.callback.Logger;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

/**
 * JL voice mode and custom command callback.
 */
public final class RcspActionCallback implements OnRcspActionCallback, RcspCommandCallback {

    /**
     * 模式标识：
     * 0 表示设置 JL 降噪模式，
     * 其他值表示读取 JL 降噪模式。
     */
    public final int mode;

    /** 当前对象持有的 DeviceModelImpl 实例。 */
    public final DeviceModelImpl model;

    /**
     * Create a callback instance for setting or reading JL voice modes.
     *
     * @param model      device model implementation
     * @param mode       operation mode index
     */
    public RcspActionCallback(DeviceModelImpl model, int mode) {
        this.mode = mode;
        this.model = model;
    }

    @Override
    public void onError(BluetoothDevice device, BaseError error) {
        switch (this.mode) {
            case 0:
                Logger.error("DeviceModelImpl", "setCurrentVoiceMode onError " + error);
                break;
            default:
                Logger.error("DeviceModelImpl", "getCurrentVoiceMode onError " + error);
                break;
        }
    }

    @Override
    public void onSuccess(BluetoothDevice device, Object message) {
        // The result must be a Boolean or the cast throws before anything is logged.
        Boolean data = (Boolean) message;
        switch (this.mode) {
            case 0:
                Logger.debug("DeviceModelImpl", "setCurrentVoiceMode onSuccess");
                break;
            default:
                Logger.debug("DeviceModelImpl", "getCurrentVoiceMode onSuccess");
                break;
        }
    }

    @Override
    public void onErrCode(BluetoothDevice device, BaseError error) {
        Logger.debug("DeviceModelImpl", error.getMessage());
    }

    @Override
    public void onCommandResponse(BluetoothDevice device, CommandBase response) {
        // A bad status is only logged through onErrCode, and no response goes back to the device.
        if (response.getStatus() != 0) {
            BaseError error = new BaseError(12296, "Device response an bad status : " + response.getStatus());
            error.setOpCode(255);
            onErrCode(device, error);
            return;
        }
        CustomCmd customCmd = (CustomCmd) response;
        // The received command object itself becomes the reply: its parameter becomes an empty
        // byte array and its status 0 before it is sent back to the same device.
        customCmd.setParam(new CustomParam(new byte[0]));
        customCmd.setStatus(0);
        this.model.rcspController.sendRcspResponse(device, customCmd);
    }
}
