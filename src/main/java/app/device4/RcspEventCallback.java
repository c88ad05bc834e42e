/*
 * Each instance is built with a kind and a target, and both callbacks cast target to the type that
 * kind expects without checking, so the pair must match when it is built. Connection reports are
 * reduced to a connected flag before dispatch. EQ reports are turned into an EqSetting only for
 * the EQ model.
 */
package app.device4;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;

import app.ai.callback.Logger;
import app.device.control.BleScanner;
import app.device.control.DeviceModelImpl;
import app.device.control.EqModel;
import model.EqSetting;

/**
 * 描述: 杰理（RCSP）设备事件，按 kind 交给不同对象：0 设备管理器（连接状态通知各页面），2 设备控制模型（连接状态），
 * 4 均衡器模型（连上后重新读取 EQ；耳机报来的 EQ 交给它），6 搜索会话（连接结果）。
 * RCSP 的连接状态：1 已连接，0 已断开，其它值为连接失败。
 */
public final class RcspEventCallback extends BTRcspEventCallback {
    public final int kind;
    public final Object target;

    public RcspEventCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onConnection(BluetoothDevice device, int status) {
        // Only status 1 counts as connected, so a disconnect and a failed connection both become
        // false.
        boolean connected = status == 1;
        Logger.info("RcspEventCallback", "onConnection " + (device == null ? "null" : device.getAddress()) + " status " + status);
        switch (kind) {
            case 0:
                // Kind 0 drops reports that have no device, while kind 6 passes device on even
                // when it is null.
                if (device != null) {
                    DeviceManager.notifyBleConnection(device,
                            connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED);
                }
                return;
            case 2:
                ((DeviceModelImpl) target).notifyConnectState(connected);
                return;
            case 4:
                // Only a new connection triggers a fresh EQ read; a drop or a failure leaves the
                // model as it is.
                if (connected) {
                    ((EqModel) target).getEqInfo();
                }
                return;
            case 6:
                ((BleScanner) target).onConnection(device, connected);
                return;
            default:
                Logger.warn("RcspEventCallback", "onConnection for kind " + kind + " ignored");
        }
    }

    /** The EQ the earbud reports (kind 4): its mode (the bud's custom mode 6 is the panel's custom mode 32) and band gains reach the EQ model. */
    @Override
    public void onEqChange(BluetoothDevice device, EqInfo eqInfo) {
        // Other kinds ignore EQ reports, and so does kind 4 when no EqInfo comes with the report.
        if (kind != 4 || eqInfo == null) {
            return;
        }
        EqSetting eqSetting = new EqSetting();
        // For example, a reported mode 6 becomes 32, and mode 3 stays 3.
        eqSetting.mode = eqInfo.getMode() == 6 ? 32 : eqInfo.getMode();
        eqSetting.preset = eqInfo.getFreqs();
        // The band values are copied one by one into a float array of the same length.
        float[] gains = new float[eqInfo.getValue().length];
        for (int i = 0; i < gains.length; i++) {
            gains[i] = eqInfo.getValue()[i];
        }
        eqSetting.gains = gains;
        ((EqModel) target).notifyEqChanged(eqSetting);
    }
}
