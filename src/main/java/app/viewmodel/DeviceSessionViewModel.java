/*
 * Owns a BleScanner session and releases it when the view model is cleared. The scanner holds the
 * scan task, its timer, the timeout task and the RCSP, device-event and connection listeners that
 * are undone here.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.control.LorvevelSdkManager;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import executor.AppExecutors;
import app.device4.BluetoothManager2;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device.control.BleScanner;

import java.util.HashMap;

public final class DeviceSessionViewModel extends ViewModel {
    public AnyThreadLiveData sessionData;

    public final BleScanner session = new BleScanner();

    @Override
    public final void onCleared() {
        // The scan and its timer are stopped, and the timeout is taken off the main handler,
        // before the RCSP, device-event and Lorvevel listeners are unregistered.
        BleScanner ss = this.session;
        ss.scanTask.cancel();
        ss.timer.onFinish();
        BluetoothManager2.listeners.remove(ss);
        AppExecutors.mainExecutor.handler.removeCallbacks(ss.timeoutTask);

        RCSPController rcsp = RCSPController.getInstance();
        rcsp.removeBTRcspEventCallback(ss.rcspEventCallback);
        HashMap map = DeviceManager.devices;
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        mgr.getClass();
        DeviceManager.removeDeviceEventListener(ss.deviceListener);
        LorvevelSdkManager sdk = LorvevelSdkManager.instance;
        // Unlike the other view models here, the connector is not null-checked, so it must exist
        // by the time this runs.
        sdk.connector.unregisterConnectionListener2(ss.connectionListener);
    }
}
