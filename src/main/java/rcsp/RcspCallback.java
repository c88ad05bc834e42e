package rcsp;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import app.device.control.RcspControllerHolder;
import app.device4.DeviceManagerHolder;
import app.ui.callback.MultiCallback;

/**
 * Result of an RCSP (JieLi) action, chosen by kind: 13 is a rename, which stores the new name
 * for the device on success. Success or failure goes to the callback on the main thread.
 */
public final class RcspCallback implements OnRcspActionCallback {
    public final RcspControllerHolder holder;
    public final MultiCallback callback;
    public final String value;
    public final int kind;

    public RcspCallback(RcspControllerHolder holder, MultiCallback callback, String value, int kind) {
        this.holder = holder;
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(BluetoothDevice device, Object result) {
        if (kind == 13 && device != null) {
            DeviceManagerHolder.deviceManager.updateDeviceName(device.getAddress(), value);
        }
        report(Boolean.TRUE);
    }

    @Override
    public final void onError(BluetoothDevice device, BaseError error) {
        report(Boolean.FALSE);
    }

    private void report(Boolean success) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(success));
    }
}
