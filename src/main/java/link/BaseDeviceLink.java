/*
 * Answers connection questions for one earbud address by looking it up in the shared
 * DeviceManager's SPP and BLE maps on each call. The address is its only state.
 */
package link;

import android.bluetooth.BluetoothGatt;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import ble.BleConnection;
import spp.ConnectCallback;

/**
 * An earbud's link as the device manager keeps it: the SPP connection or the BLE connection under
 * its address. isConnected asks both; disconnect closes both.
 */
public final class BaseDeviceLink implements DeviceLink {
    public final String address;

    public BaseDeviceLink(String address) {
        this.address = address;
    }

    @Override
    public String getAddress() {
        return address;
    }

    /**
     * SPP is checked first. The link counts as connected if either transport says so, and it is
     * false when the address is in neither map.
     */
    public boolean isConnected() {
        DeviceManager manager = DeviceManagerHolder.deviceManager;
        ConnectCallback spp = manager.sppDevices.get(address);
        if (spp != null && spp.connected) {
            return true;
        }
        BleConnection ble = manager.bleDevices.get(address);
        return ble != null && ble.connected;
    }

    /**
     * releaseDevice runs first. Then, if a BLE connection is mapped, its GATT is asked to
     * disconnect and both flags are cleared right away, so isConnected stops reporting BLE as
     * connected.
     */
    public void disconnect() {
        DeviceManager manager = DeviceManagerHolder.deviceManager;
        manager.releaseDevice(address);
        BleConnection ble = manager.bleDevices.get(address);
        if (ble != null) {
            BluetoothGatt gatt = ble.gatt;
            if (gatt != null) {
                gatt.disconnect();
            }
            ble.connected = false;
            ble.connecting = false;
        }
    }
}
