/*
 * When run, registers one observer on a device-state stream of the comm manager, choosing the
 * stream by mode. Three modes reuse observers held by DeviceModelImpl. Observers added with
 * observeForever have no lifecycle owner, so they stay attached until removed.
 */
package app.device.control;

import com.galvozo.devicemanager.DefaultDeviceCommManager;

/** 设备模式监听任务，用于注册各类设备状态观察者。 */
public final class DeviceModeRunnable implements Runnable {

    /** 当前对象持有的设备通信管理器实例。 */
    public final DefaultDeviceCommManager commManager;

    /** 当前对象持有的 DeviceModelImpl 实例。 */
    public final DeviceModelImpl deviceModel;

    /** 标识当前执行的模式任务类型。 */
    public final int mode;

    /**
     * 创建模式注册任务对象。
     *
     * @param mode 任务类型：0 工作模式回调，1 空间模式回调，2 电量回调，其他 灯光模式回调
     * @param commManager 设备通信管理器
     * @param deviceModel device model implementation
     */
    public DeviceModeRunnable(DeviceModelImpl deviceModel, DefaultDeviceCommManager commManager, int mode) {
        this.mode = mode;
        this.deviceModel = deviceModel;
        this.commManager = commManager;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                commManager.getDeviceWorkMode().observeForever(deviceModel.observer1);
                break;
            case 1:
                commManager.getDeviceSpaceMode().observeForever(deviceModel.observer2);
                break;
            case 2:
                // Each run creates a new observer of type 4, which falls to the default branch of
                // DeviceStateObserver and goes to updateFromDevicePower; running this task twice
                // adds two power observers.
                commManager.getDevicePower().observeForever(new DeviceStateObserver(deviceModel, 4));
                break;
            default:
                commManager.getDeviceLightMode().observeForever(deviceModel.observer3);
                break;
        }
    }
}
