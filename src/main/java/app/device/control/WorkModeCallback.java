package app.device.control;

import android.bluetooth.BluetoothDevice;

import app.ai.callback.Logger;
import app.viewmodel.ValueDispatchCallback;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import control.SoundMode;

/**
 * JL work mode callback.
 */
public final class WorkModeCallback implements OnRcspActionCallback {

    /**
     * 模式标识：
     * 0 表示读取 JL 工作模式并回传；
     * 其他值表示读取全部语音模式，仅记录日志。
     */
    public final int mode;

    /** 当前对象持有的 DeviceModelImpl 实例。 */
    public final DeviceModelImpl model;

    /**
     * Create a callback instance for reading JL work modes.
     *
     * @param model      device model implementation
     * @param mode       operation mode identifier
     */
    public WorkModeCallback(DeviceModelImpl model, int mode) {
        this.mode = mode;
        this.model = model;
    }

    @Override
    public void onError(BluetoothDevice device, BaseError error) {
        // Errors in mode 0 are logged; workModeListener still hears nothing on failure.
        switch (this.mode) {
            case 0:
                Logger.error("DeviceModelImpl", "getWorkMode onError " + error);
                break;
            default:
                Logger.error("DeviceModelImpl", "getAllVoiceModes onError " + error);
                break;
        }
    }

    @Override
    public void onSuccess(BluetoothDevice device, Object message) {

        switch (this.mode) {
            case 0:
                // Mode 0 expects an ADVInfoResponse; its work-mode number is mapped through
                // SoundMode.valueOf.
                int workMode = ((ADVInfoResponse) message).getWorkModel();
                Logger.debug("DeviceModelImpl", "getWorkMode = " + workMode);
                SoundMode soundMode = SoundMode.valueOf(workMode);
                // workModeListener must implement ValueDispatchCallback, or the cast throws.
                if (this.model.workModeListener != null) {
                    ((ValueDispatchCallback) this.model.workModeListener).onValue(soundMode);
                }
                return;
            default:
                // Other modes expect a Boolean result; any other type throws ClassCastException.
                Boolean data = (Boolean) message;
                Logger.debug("DeviceModelImpl", "getAllVoiceModes onSuccess");
                return;
        }
    }
}
