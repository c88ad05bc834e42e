package app.device4;

import android.bluetooth.BluetoothDevice;

import ble.BleConnection;
import com.galvozo.devicemanager.DefaultDeviceCommManager;
import app.ai.callback.Logger;

/**
 * Joins one BLE link to its comm manager: incoming bytes go to the manager's parser, and
 * connection changes go to the DeviceManager listeners. A dropped link also resets the manager,
 * so no half-parsed frame is carried into the next connection.
 */
public final class CommunicationChannel implements BleConnection.Callback {
    public final DeviceManager deviceManager;
    public final BluetoothDevice device;
    public final DefaultDeviceCommManager commManager;

    public CommunicationChannel(DeviceManager deviceManager, BluetoothDevice device, DefaultDeviceCommManager commManager) {
        this.deviceManager = deviceManager;
        this.device = device;
        this.commManager = commManager;
    }

    @Override
    public final void onConnectionStateChange(BluetoothDevice device, int state) {
        Logger.info("DeviceManager", "ble mac = " + device.getAddress() + " state = " + state);
        if (state == 0) {
            commManager.reset();
        }
        DeviceManager.notifyBleConnection(device, state);
    }

    @Override
    public final void onDataReceived(BluetoothDevice device, byte[] data) {
        commManager.handleData(data);
    }
}
