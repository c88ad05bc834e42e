/*
 * Disconnects one device by its MAC address. The device is first dropped from DeviceManager's
 * shared devices map and the listeners are told, then the link is torn down in the way the
 * device's chip needs. The chip comes from the product model looked up by the same address, so a
 * MAC with no product does nothing at all. The CommonDialogViews helper supplies the RCSP
 * controller and the device-list callback used here. onCleared unregisters the listeners that
 * helper holds.
 */
package app.viewmodel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.control.LorvevelConnector;
import app.control.LorvevelSdkManager;
import app.control.ConnectionStatusListener;
import ble.BleConnection;
import app.ui.callback.MultiCallback;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.bluetooth.tool.DeviceAddrManager;
import com.selviro.sanshui.data.DeviceInfo;
import connection.CommonDialogViews;
import model.DeviceChip;
import model.ProductModel;
import app.dispatch.ActionTask;
import app.device4.Listener;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import spp.ConnectCallback;
import util.AppUtils;

import java.util.HashMap;

public final class DeviceDisconnectViewModel extends ViewModel {
    public final CommonDialogViews connectionManager = new CommonDialogViews();
    public AnyThreadLiveData deviceData;

    /**
     * The product is looked up before the map entry is removed. Done later, the lookup would find
     * nothing and every chip-specific teardown would be skipped.
     */
    public final void disconnectDevice(String deviceId) {
        CommonDialogViews cm = this.connectionManager;
        cm.getClass();
        HashMap infoCache = DeviceManager.devices;
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        mgr.getClass();
        ProductModel product = DeviceManager.getProductByMac(deviceId);
        if (product == null) return;
        // The device list is republished right after the removal, so observers get a list without
        // this MAC.
        DeviceManager.devices.remove(deviceId);
        DeviceManager.notifyDeviceListChange(DeviceManager.getDeviceList());
        // ActionTask is queued on the manager's handler rather than run inline in this method.
        ActionTask task = new ActionTask(mgr, 15, deviceId);
        mgr.handler.post(task);
        MultiCallback cb = (MultiCallback) cm.deviceListCallback;
        cm.deviceListCallback = cb;
        // The device-list callback gets the updated list only when one is set.
        if (cb != null) {
            mgr.getClass();
            cb.updateDeviceList(DeviceManager.getDeviceList());
        }

        // The address is removed from the history list as well as disconnected through the RCSP
        // controller.
        if (product.getDeviceChip() == DeviceChip.JL) {
            ((RCSPController) cm.rcspController).disconnectDevice(AppUtils.getDeviceByAddress(deviceId));
            DeviceAddrManager.getInstance().removeHistoryBluetoothDevice(deviceId);
        } else if (product.getDeviceChip() == DeviceChip.BT) {
            // The SPP entry is reported with state 0 and then released. If the address does not
            // resolve to a device, or has no SPP entry, nothing further happens.
            BluetoothDevice classicDevice = AppUtils.getDeviceByAddress(deviceId);
            if (classicDevice != null) {
                String address = classicDevice.getAddress();
                ConnectCallback sppCallback = mgr.sppDevices.get(address);
                if (sppCallback != null) {
                    DeviceManager.notifySppConnection(sppCallback, 0);
                    sppCallback.release();
                }
            }
        } else if (product.getDeviceChip() == DeviceChip.BT_BLE) {
            BluetoothDevice bleDevice = AppUtils.getDeviceByAddress(deviceId);
            if (bleDevice != null) {
                String address = bleDevice.getAddress();
                BleConnection bleCallback = mgr.bleDevices.get(address);
                if (bleCallback != null) {
                    // The GATT link is closed and the flags cleared only when a GATT exists. The
                    // state-0 BLE notification is sent whenever the device resolves, even with no
                    // BLE entry.
                    BluetoothGatt gatt = bleCallback.gatt;
                    if (gatt != null) {
                        gatt.disconnect();
                        bleCallback.connected = false;
                        bleCallback.connecting = false;
                        bleCallback.discoveringServices = false;
                        bleCallback.pending = null;
                    }
                }
                DeviceManager.notifyBleConnection(bleDevice, 0);
            }
        } else if (product.getDeviceChip() == DeviceChip.OLD_DEVICE) {
            // There is no link to close for this chip. The stored DeviceInfo is marked
            // disconnected and republished, and if no info is stored there is nothing to do.
            DeviceInfo deviceInfo = DeviceManager.getDeviceInfo(deviceId);
            if (deviceInfo != null) {
                deviceInfo.setConnected(false);
                DeviceManager.notifyCurrentDeviceInfo(deviceInfo);
            }
        } else if (product.getDeviceChip() == DeviceChip.LORVEVEL) {
            LorvevelSdkManager sdk = LorvevelSdkManager.instance;
            // A disconnect is requested only for a device the Lorvevel connection manager reports as
            // connected.
            if (sdk.connector.connectionManager.isConnected(deviceId)) {
                sdk.connector.connectionManager.disconnect(deviceId);
            }
        }
    }

    @Override
    public final void onCleared() {
        // Unregisters the RCSP, device-event and Lorvevel listeners held by connectionManager. The
        // Lorvevel listener is removed only when a connector exists.
        CommonDialogViews manager = connectionManager;
        BTRcspEventCallback cb = (BTRcspEventCallback) manager.rcspEventCallback;
        RCSPController rcsp = (RCSPController) manager.rcspController;
        rcsp.removeBTRcspEventCallback(cb);
        HashMap deviceList = DeviceManager.devices;
        DeviceManager mgr = DeviceManagerHolder.deviceManager;
        Listener listener = (Listener) manager.deviceListener;
        mgr.getClass();
        DeviceManager.removeDeviceEventListener(listener);
        LorvevelConnector connector = LorvevelSdkManager.instance.connector;
        if (connector != null) {
            connector.unregisterConnectionListener2((ConnectionStatusListener) manager.connectionListener);
        }
    }
}
