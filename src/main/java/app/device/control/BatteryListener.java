/*
 * Receives Lorvevel SDK device callbacks and acts on them according to the mode fixed at
 * construction, writing results into the shared DeviceModelImpl. In mode 2, successful
 * battery-status messages are handled in pairs counted by model.state. The first message fills the
 * side of the current channel from the master level. The second fills the other side from the
 * slave level, resets the counter and publishes the model's BatteryInfo. Mode 3 passes changes and
 * reads to onLorvevelBatteryResult, mode 5 reports the noise filter, and successful reads in any
 * mode outside 0 to 3 log the TWS link state and request battery again.
 */
package app.device.control;

import android.text.TextUtils;

import app.control.LorvevelSdkManager;
import app.ai.callback.Logger;
import app.viewmodel.ValueDispatchCallback;
import control.NoiseMode;
import text.StringUtils;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.selviro.sanshui.data.BatteryInfo;

/** 爱乐哈设备监听器，用于接收电量与 TWS 连接状态回调。 */
public final class BatteryListener implements LorvevelDeviceListener {

    /** 标识当前监听器回调类型。 */
    public final int mode;

    /** 当前对象持有的 DeviceModelImpl 实例。 */
    public final DeviceModelImpl model;

    /**
     * 创建设备监听器实例。
     *
     * @param model 设备模型
     * @param mode 业务类型索引
     */
    public BatteryListener(DeviceModelImpl model, int mode) {
        this.mode = mode;
        this.model = model;
    }

    @Override
    public void onChanged(LorvevelStatusCode status, LorvevelBaseMsg message) {
        // Only modes 2, 3 and 5 act on change events; any other mode ignores them.
        switch (this.mode) {
            case 2:
                // Failed calls and other command names are dropped without touching model.state,
                // so only matching battery replies advance the pair count.
                if (status == LorvevelStatusCode.STATUS_SUCCESS &&
                        (message.getMsgID().getCmdName().equals(LorvevelMessageID.BATTERY_STATUS.toString()))) {
                    LorvevelBatteryInfo batteryInfo = (LorvevelBatteryInfo)message.getMsgContent();
                    Logger.debug("DeviceModelImpl", "getBattery = " + this.model.batteryInfo);
                    String currentUsingDevice = LorvevelSdkManager.INSTANCE.connector.device.getChannel().getName();
                    model.deviceMac = currentUsingDevice;
                    // Going from 0 to 1 marks the first reply of a pair and from 1 to 2 the
                    // second. Example: with channel name LEFT_CHANNEL, the first reply sets left
                    // from the master level, and the second sets right from the slave level and
                    // publishes.
                    ++this.model.state;
                    // This is the model's own BatteryInfo object, so the setters change
                    // model.batteryInfo in place and the first half waits there for the second
                    // reply.
                    BatteryInfo tempBatteryInfo = this.model.batteryInfo;
                    if (this.model.state == 1) {
                        // An empty channel name falls to the else branch, so the master level then
                        // counts as the right side.
                        if (!TextUtils.isEmpty(currentUsingDevice) && this.model.deviceMac.equals("LEFT_CHANNEL")) {
                            tempBatteryInfo.setLeftBattery(StringUtils.toBatteryPercent(batteryInfo.getMasterLevel()));
                        } else {
                            tempBatteryInfo.setRightBattery(StringUtils.toBatteryPercent(batteryInfo.getMasterLevel()));
                        }
                    } else if (this.model.state == 2) {
                        // Reset before publishing so the next reply starts a new pair at 1.
                        this.model.state = 0;
                        if (!TextUtils.isEmpty(currentUsingDevice) && this.model.deviceMac.equals("LEFT_CHANNEL")) {
                            tempBatteryInfo.setRightBattery(StringUtils.toBatteryPercent(batteryInfo.getSlaveLevel()));
                        } else {
                            tempBatteryInfo.setLeftBattery(StringUtils.toBatteryPercent(batteryInfo.getSlaveLevel()));
                        }
                        this.model.notifyBatteryInfo(tempBatteryInfo);
                    }
                }
                break;
            case 3:
                // Mode 3 sends change and read events to the same static handler.
                DeviceModelImpl.onLorvevelBatteryResult(this.model, status, message);
                break;
            case 5:
                // Mode 5 is the noise mode the buds took: their filter OFF, ANC1..ANC4 or
                // PassThrough1..PassThrough3 goes to the panel as OFF, ANC or PASS.
                if (status == LorvevelStatusCode.STATUS_SUCCESS && this.model.modeListener != null) {
                    // Only the first entry of the status list is read. A negative filter also maps
                    // to ANC, because after the zero test only filter < 5 is checked.
                    int filter = ((LorvevelAncStatusMsg) message).getMsgContent().get(0).getFilter();
                    ((ValueDispatchCallback) this.model.modeListener).onValue(filter == 0 ? NoiseMode.OFF : filter < 5 ? NoiseMode.ANC : NoiseMode.PASS);
                }
                break;
        }
    }

    @Override
    public void onRead(LorvevelStatusCode status, LorvevelBaseMsg message) {
        // Reads in modes 0, 1 and 2 are ignored.
        switch (this.mode) {
            case 3:
                DeviceModelImpl.onLorvevelBatteryResult(this.model, status, message);
                break;
            case 0:
            case 1:
            case 2:
                break;
            default:
                // A successful read here is taken as the TWS flag, logged, and followed by a
                // battery request whatever the flag's value; failed reads do nothing.
                if (status == LorvevelStatusCode.STATUS_SUCCESS) {
                    Boolean isTwsConnected = (Boolean) message.getMsgContent();
                    Logger.debug("DeviceModelImpl", "isTwsConnected = " + isTwsConnected);
                    model.requestBattery();
                }
                break;
        }
    }
}
