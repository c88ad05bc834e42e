package control;

import android.os.Handler;
import android.os.Looper;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.ui.callback.MultiCallback;

/**
 * Result of a rename sent over the comm manager: on an answer the new name is stored for the
 * current device and success is reported, a timeout reports failure. Reports arrive on the main
 * thread.
 */
public final class NameRequestCallback implements DeviceCommManager.RequestCallback {
    public final String name;
    public final MultiCallback callback;

    public NameRequestCallback(String name, MultiCallback callback) {
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Request request, Object result) {
        DeviceManager manager = DeviceManagerHolder.deviceManager;
        manager.updateDeviceName(manager.getCurrentMac(), name);
        report(Boolean.TRUE);
    }

    @Override
    public final void onTimeout(Request request) {
        report(Boolean.FALSE);
    }

    private void report(Boolean success) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(success));
    }
}
