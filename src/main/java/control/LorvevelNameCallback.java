package control;

import android.os.Handler;
import android.os.Looper;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import app.device.control.RcspControllerHolder;
import app.device4.DeviceManagerHolder;
import app.ui.callback.MultiCallback;

/**
 * Result of a rename on a Lorvevel chip, chosen by kind (1 is the device name). On success the
 * name the buds took is stored for the current device; success or failure is reported once, on
 * the main thread.
 */
public final class LorvevelNameCallback implements LorvevelDeviceListener {
    public final RcspControllerHolder holder;
    public final int kind;
    public final MultiCallback callback;
    private boolean reported;

    public LorvevelNameCallback(RcspControllerHolder holder, int kind, MultiCallback callback) {
        this.holder = holder;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onChanged(LorvevelStatusCode status, LorvevelBaseMsg message) {
        if (status == LorvevelStatusCode.STATUS_SUCCESS) {
            DeviceManagerHolder.deviceManager.updateDeviceName(DeviceManagerHolder.deviceManager.getCurrentMac(), (String) message.getMsgContent());
        }
        report(status == LorvevelStatusCode.STATUS_SUCCESS);
    }

    @Override
    public final void onRead(LorvevelStatusCode status, LorvevelBaseMsg message) {
        report(status == LorvevelStatusCode.STATUS_SUCCESS);
    }

    private void report(boolean success) {
        if (reported) {
            return;
        }
        reported = true;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(success));
    }
}
