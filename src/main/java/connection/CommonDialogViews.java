package connection;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.selviro.sanshui.data.DeviceInfo;

import app.control.ConnectionStatusListener;
import app.control.LorvevelConnector;
import app.control.LorvevelSdkManager;
import app.detector.TaggedTask;
import app.device.control.TaggedPayload;
import app.ui.callback.MultiCallback;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device4.Listener;

/**
 * Connection watcher of the device list. It listens to the RCSP (JieLi) SDK, the device manager
 * and the Lorvevel connector from creation until the owning view model clears it, and when the
 * device with targetMac connects it makes it the current device and tells the task.
 */
public final class CommonDialogViews extends home.AddDeviceCallback {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Object rcspController = RCSPController.getInstance();
    public final Object rcspEventCallback = new BTRcspEventCallback() {
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            // Status 1 is a completed connection.
            if (status == 1 && device != null && device.getAddress().equalsIgnoreCase(String.valueOf(targetMac))) {
                handleConnected(device);
                notifyConnected(device);
            }
        }
    };
    /** Registered as the device list's listener (index 0): DeviceManager settles the connect in progress and refreshes the list. */
    public final Object deviceListener = new app.device.control.IndexedCallback(0, this);
    /** Tag 1 makes LorvevelConnector hand its status codes back to this watcher. */
    public final Object connectionListener = new TaggedPayload(1, this);
    /** The stored info of a Lorvevel device being connected. */
    public DeviceInfo deviceInfo;

    public CommonDialogViews() {
        ((RCSPController) rcspController).addBTRcspEventCallback((BTRcspEventCallback) rcspEventCallback);
        DeviceManager.listeners.add((Listener) deviceListener);
        LorvevelConnector connector = LorvevelSdkManager.instance.connector;
        if (connector != null) {
            connector.registerConnectionListener2((ConnectionStatusListener) connectionListener);
        }
    }

    /** Makes the connected device the current one and marks its stored info connected; the info is published on the main thread. */
    public void handleConnected(BluetoothDevice device) {
        String mac = device.getAddress();
        DeviceManagerHolder.deviceManager.setCurrentMac(mac);
        DeviceInfo info = DeviceManager.getDeviceInfo(mac);
        if (info != null) {
            info.setConnected(true);
            handler.post(() -> DeviceManager.notifyCurrentDeviceInfo(info));
        }
    }

    /** Runs the waiting task once, on the main thread; later connections find none. */
    public void notifyConnected(BluetoothDevice device) {
        TaggedTask pending = (TaggedTask) task;
        task = null;
        if (pending != null) {
            handler.post(pending::jumpDeviceFragment);
        }
    }

    /** Marks the stored info of a device that went away as disconnected and publishes it on the main thread. */
    public static void handleDisconnected(CommonDialogViews views, BluetoothDevice device) {
        DeviceInfo info = DeviceManager.getDeviceInfo(device.getAddress());
        if (info != null) {
            info.setConnected(false);
            views.handler.post(() -> DeviceManager.notifyCurrentDeviceInfo(info));
        }
    }

    /** Gives the device-list callback the list as it stands after the device changed. */
    public void refreshDevice(BluetoothDevice device) {
        MultiCallback cb = (MultiCallback) deviceListCallback;
        if (cb != null) {
            cb.updateDeviceList(DeviceManager.getDeviceList());
        }
    }
}
