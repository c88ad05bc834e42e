/*
 * Handles Lorvevel SDK callbacks for three jobs chosen by the mode given at construction, with
 * model and payload cast to the types that job needs. Mode 0 turns a device-info reply into final
 * left and right values in the payload BatteryInfo and publishes them through DeviceModelImpl. If
 * that info read times out, mode 0 asks for the TWS link state instead. Mode 1 handles a rename
 * result: it posts the current device info, tells the MultiCallback payload and sends a follow-up
 * custom command. Any other mode applies an EQ preset result to an EqModel, saving the preset
 * index and notifying the new EqSetting.
 */
package app.device.control;

import app.control.LorvevelSdkManager;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.ai.callback.Logger;
import model.EqPreset;
import model.EqSetting;
import app.ui.callback.MultiCallback;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.lorvevel.sdk.api.message.LorvevelDeviceInfoMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.AudioChannel;
import com.selviro.sanshui.data.BatteryInfo;
import com.selviro.sanshui.data.DeviceInfo;

import java.util.LinkedList;

/** 爱乐哈设备信息监听器，用于处理设备信息、改名和音效等回调。 */
public final class DeviceInfoListener implements LorvevelDeviceListener {

    /** 标识当前监听器回调类型。 */
    public final int mode;

    /** 当前对象持有的模型实例。 */
    public final Object model;

    /** 当前业务的回调载荷对象。 */
    public final Object payload;

    /**
     * 创建设备信息监听器实例。
     *
     * @param model 模型实例
     * @param mode 业务类型索引
     * @param payload 业务载荷对象
     */
    public DeviceInfoListener(Object model, int mode, Object payload) {
        // Mode decides the later casts: mode 0 needs a DeviceModelImpl and a BatteryInfo, mode 1 a
        // MultiCallback payload, and other modes an EqModel and an EqPreset. A mismatched pair
        // throws ClassCastException when the callback arrives.
        this.mode = mode;
        this.model = model;
        this.payload = payload;
    }

    @Override
    public void onChanged(LorvevelStatusCode status, LorvevelBaseMsg message) {
        switch (this.mode) {
            case 0:
                this.handleDeviceInfo(status, message);
                break;
            case 1:
                Logger.debug("DeviceRenameModelImpl", "setDeviceName code = " + status);
                if (status == LorvevelStatusCode.STATUS_SUCCESS) {
                    // With no current device info, a successful rename produces no update, no
                    // callback and no follow-up command.
                    DeviceManager deviceManager = DeviceManagerHolder.INSTANCE;
                    DeviceInfo deviceInfo = deviceManager.getCurrentDeviceInfo();
                    if (deviceInfo != null) {
                        deviceManager.postDeviceUpdate(deviceInfo);
                        ((MultiCallback) this.payload).onRenamed(Boolean.TRUE);
                        LorvevelCmdSettings settings = new LorvevelCmdSettings();
                        settings.setCommand(new byte[]{4, 0, 1, 17, 25});
                        // The follow-up command's reply goes to a LorvevelEqListener with index 0
                        // that holds this listener.
                        LorvevelSdkManager.INSTANCE.getDeviceControl().sendCustomCommand(settings, new LorvevelEqListener(0, this));
                    }
                }
                break;
            default:
                Logger.debug("EqModelImpl", "setPresetEq code = " + status);
                Logger.debug("EqModelImpl", "setPresetEq msg = " + message);
                // On failure only status and message are logged and the EQ model stays unchanged.
                // On success the preset index serves as both the EqSetting mode and the saved
                // index, and the gains come from the preset's Lorvevel gain values.
                if (status == LorvevelStatusCode.STATUS_SUCCESS) {
                    EqSetting result = new EqSetting();
                    EqPreset preset = (EqPreset)this.payload;
                    result.mode = preset.getIndex();
                    result.preset = preset;
                    result.gains = preset.getLorvevelGain();
                    EqModel eqModel = (EqModel)this.model;
                    // The index is saved before observers hear about the change.
                    eqModel.saveEqIndex(preset.getIndex());
                    eqModel.notifyEqChanged(result);
                }
                break;
        }
    }

    @Override
    public void onRead(LorvevelStatusCode status, LorvevelBaseMsg message) {
        // Reads matter only for mode 0; rename and EQ results arrive as change events.
        switch (this.mode) {
            case 0:
                this.handleDeviceInfo(status, message);
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    public void handleDeviceInfo(LorvevelStatusCode status, LorvevelBaseMsg message) {
        Logger.debug("DeviceModelImpl", "getLorvevelDeviceInfo code = " + status);
        // A successful status with a null message publishes nothing.
        if (status == LorvevelStatusCode.STATUS_SUCCESS) {
            if (message != null) {
                LinkedList<LorvevelDevice> deviceInfoList = ((LorvevelDeviceInfoMsg) message).getMsgContent();
                // The first device in the list decides the channel, so the list needs at least one
                // entry; the log in the flowCancelled branch also reads a second one.
                AudioChannel channel = deviceInfoList.get(0).getChannel();
                // With flowCancelled set, both values are kept and are swapped when the first
                // device is STEREO_RIGHT. Example: left 80, right 60 becomes left 60, right 80.
                if (LorvevelSdkManager.INSTANCE.flowCancelled) {
                    Logger.debug("DeviceModelImpl", "channel = " + channel + "--channelPartner = " + deviceInfoList.get(1).getChannel().getName());
                    if (channel == AudioChannel.STEREO_RIGHT) {
                        BatteryInfo batteryInfo = (BatteryInfo) this.payload;
                        int left = batteryInfo.getLeftBattery();
                        int right = batteryInfo.getRightBattery();
                        batteryInfo.setLeftBattery(right);
                        batteryInfo.setRightBattery(left);
                    }
                    ((DeviceModelImpl) this.model).notifyBatteryInfo((BatteryInfo) this.payload);
                } else {
                    Logger.debug("DeviceModelImpl", "channel = " + channel);
                    // Otherwise one side is zeroed. STEREO_LEFT keeps left and clears right. Any
                    // other channel moves the left value to the right and clears the left.
                    // Example: left 70 becomes left 0, right 70.
                    if (channel == AudioChannel.STEREO_LEFT) {
                        BatteryInfo batteryInfo = (BatteryInfo) this.payload;
                        batteryInfo.setLeftBattery(batteryInfo.getLeftBattery());
                        batteryInfo.setRightBattery(0);
                        ((DeviceModelImpl) this.model).notifyBatteryInfo(batteryInfo);
                    } else {
                        BatteryInfo batteryInfo = (BatteryInfo) this.payload;
                        batteryInfo.setRightBattery(batteryInfo.getLeftBattery());
                        batteryInfo.setLeftBattery(0);
                        ((DeviceModelImpl) this.model).notifyBatteryInfo(batteryInfo);
                    }
                }
            }
        }
        // This is checked apart from success, so a timed-out info read is followed by a TWS status
        // query answered to the model's twsConnectStatusListener; other failures do nothing.
        if (status == LorvevelStatusCode.STATUS_TIMEOUT) {
            LorvevelSdkManager.INSTANCE.getDeviceControl().getTwsConnectStatus(((DeviceModelImpl) this.model).twsConnectStatusListener);
        }
    }
}
