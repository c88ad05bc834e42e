/*
 * Turns the outcome of an RCSP action into a log line under the "DeviceManager" tag: onSuccess
 * writes an info line and onError an error line, each worded by kind.
 */
package action;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import app.ai.callback.Logger;

/**
 * Result of an RCSP action started by the device manager; kind picks what it was.
 * Kind 9: the advertising broadcast was switched off (DeviceManager.stopAdvBroadcast).
 */
public final class ActionCallback implements OnRcspActionCallback {
    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(BluetoothDevice device, Object message) {
        switch (kind) {
            case 9:
                // A null device is logged as the text "null" instead of failing on getAddress.
                Logger.info("DeviceManager", "controlAdvBroadcast onSuccess " + (device == null ? null : device.getAddress()) + " " + message);
                return;
            default:
                // Every other kind shares one generic line that names the kind, e.g. kind 3 logs
                // "rcsp action 3 onSuccess " followed by the message.
                Logger.info("DeviceManager", "rcsp action " + kind + " onSuccess " + message);
        }
    }

    @Override
    public void onError(BluetoothDevice device, BaseError error) {
        switch (kind) {
            case 9:
                Logger.error("DeviceManager", "controlAdvBroadcast onError " + error);
                return;
            default:
                Logger.error("DeviceManager", "rcsp action " + kind + " onError " + error);
        }
    }
}
