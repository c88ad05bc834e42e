/*
 * Runs the device-info and auth step for one scanned device. It finds the comm manager registered
 * under the device address, attaches a MultiTaskCallback to that manager's auth info, then sends a
 * DeviceInfoRequest whose timeout AuthRequestCallback handles. One BleScanner is held as both
 * owner and scanner, and one SearchActions as both deviceInfo and callback, so each callback can
 * read whichever name it uses.
 */
package app.device.control;

import spp.ConnectCallback;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.devicescan.MultiTaskCallback;
import app.ui.callback.SearchActions;

import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;

import java.util.HashMap;

public final class DeviceInfoTask implements Runnable {
    public final BleScanner owner;
    public final String address;
    public final SearchActions deviceInfo;
    public final ConnectCallback device;
    /** The names the auth callback (MultiTaskCallback) reads: the search screen's actions and the scanner. */
    public final SearchActions callback;
    public final BleScanner scanner;

    public DeviceInfoTask(ConnectCallback bluetoothDevice, BleScanner bleScanner, SearchActions deviceInfo, String address) {
        this.owner = bleScanner;
        this.address = address;
        this.deviceInfo = deviceInfo;
        this.device = bluetoothDevice;
        this.callback = deviceInfo;
        this.scanner = bleScanner;
    }

    @Override
    public final void run() {
        HashMap devices = DeviceManager.devices;
        // A comm manager must already be registered under this address, or the next line throws a
        // NullPointerException. The observer is attached before the request is sent, so an auth
        // update caused by the reply has a listener.
        DefaultDeviceCommManager defaultDeviceCommManager = (DefaultDeviceCommManager) DeviceManagerHolder.deviceManager.commManagers.get(this.address);
        defaultDeviceCommManager.getAuthInfo().observeForever(new MultiTaskCallback(this, 18, defaultDeviceCommManager));
        defaultDeviceCommManager.sendRequest(new DeviceInfoRequest((byte) -6), new AuthRequestCallback(this));
    }
}
