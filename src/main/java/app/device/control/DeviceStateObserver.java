/*
 * Routes values pushed by observed device streams to DeviceModelImpl according to the type fixed
 * at construction. Types 0, 4 and any other unlisted type treat the value as DevicePower and pass
 * it to updateFromDevicePower. Type 1 forwards a work-mode byte. Types 2 and 3 store a byte on the
 * owner and hand a mapped mode to a listener.
 */
package app.device.control;

import androidx.lifecycle.Observer;
import app.viewmodel.ValueDispatchCallback;
import com.blankj.utilcode.util.LogUtils;
import com.galvozo.devicemanager.models.DevicePower;
import control.LedMode;
import control.SpatialMode;

/** 设备状态观察者，用于接收 LiveData 推送并分发给 DeviceModelImpl 处理。 */
public final class DeviceStateObserver implements Observer {

    /** 当前对象持有的 DeviceModelImpl 实例。 */
    public final DeviceModelImpl owner;

    /** 标识当前观察者类型。 */
    public final int type;

    /**
     * 创建 LiveData 观察者对象。
     *
     * @param owner 接收事件的 DeviceModelImpl
     * @param type 观察者类型
     */
    public DeviceStateObserver(DeviceModelImpl owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object object) {
        switch (this.type) {
            case 1:
                // The Byte is passed on as received, without the null check types 2 and 3 make.
                this.owner.notifyWorkMode((Byte) object);
                break;
            case 0:
                DeviceModelImpl.updateFromDevicePower(this.owner, (DevicePower) object);
                break;
            case 3:
                Byte lightModeIndex = (Byte) object;
                // A null value is ignored: nothing is stored and no listener is called.
                if (lightModeIndex != null) {
                    this.owner.eqMode = lightModeIndex;
                    LogUtils.d("receive_customData", "Space", lightModeIndex);
                    // 0 maps to SHUT, 1 to QUANTITY, and any other value, such as 2 or -1, to
                    // FLICKER; the index is stored even when no listener is set.
                    LedMode lightMode = lightModeIndex == 0 ? LedMode.SHUT :
                            lightModeIndex == 1 ? LedMode.QUANTITY : LedMode.FLICKER;
                    if (this.owner.spaceModeListener != null) {
                        ((ValueDispatchCallback) this.owner.spaceModeListener).onValue(lightMode);
                    }
                }
                break;
            case 2:
                Byte spaceModeIndex = (Byte) object;
                if (spaceModeIndex != null) {
                    this.owner.noiseMode = spaceModeIndex;
                    LogUtils.d("receive_customData", "Space", spaceModeIndex);
                    // 0 maps to NORMAL and any other value to SPACE.
                    SpatialMode spatialMode = spaceModeIndex == 0 ? SpatialMode.NORMAL : SpatialMode.SPACE;
                    if (this.owner.ancListener != null) {
                        ((ValueDispatchCallback) this.owner.ancListener).onValue(spatialMode);
                    }
                }
                break;
            default:
                DeviceModelImpl.updateFromDevicePower(this.owner,  (DevicePower) object);
                break;
        }
    }
}
