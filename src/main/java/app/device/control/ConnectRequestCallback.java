/*
 * Reports the outcome of a device request to a MultiCallback: on completion it passes the current
 * device's MAC and the stored mac string to the device manager's updateDeviceName and reports
 * true, and on timeout it reports false.
 */
package app.device.control;

import control.ControlCallback;
import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;
import com.selviro.sanshui.data.DeviceInfo;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.ui.callback.MultiCallback;

public final class ConnectRequestCallback implements DeviceCommManager.RequestCallback {
    public final String mac;
    public final ControlCallback callback;

    /**
     * The callback is stored as a ControlCallback, but both handlers cast it back to
     * MultiCallback, so only a MultiCallback may be passed here.
     */
    public ConnectRequestCallback(String mac, MultiCallback multiCallback) {
        this.mac = mac;
        callback = multiCallback;
    }

    @Override
    public final void onComplete(Request request, Object o) {
        DeviceManager deviceManager = DeviceManagerHolder.INSTANCE;
        DeviceInfo currentDeviceInfo = deviceManager.getCurrentDeviceInfo();
        // With no current device the update is skipped, but success is still reported.
        if (currentDeviceInfo != null) {
            deviceManager.updateDeviceName(currentDeviceInfo.getMac(), this.mac);
        }
        ((MultiCallback) callback).onResult(true);
    }

    @Override
    public final void onTimeout(Request request) {
        ((MultiCallback) callback).onResult(false);
    }
}
