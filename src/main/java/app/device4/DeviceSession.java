/*
 * Holds one BluetoothDevice together with the DeviceManager and comm manager used with it. All
 * three fields are final and set once in the constructor.
 */
package app.device4;

import android.bluetooth.BluetoothDevice;

import com.galvozo.devicemanager.DefaultDeviceCommManager;

public final class DeviceSession {
    public final BluetoothDevice device;
    public final DeviceManager deviceManager;
    public final DefaultDeviceCommManager commManager;

    public DeviceSession(
            final DeviceManager deviceManager,
            final BluetoothDevice device,
            final DefaultDeviceCommManager commManager) {
        this.deviceManager = deviceManager;
        this.device = device;
        this.commManager = commManager;
    }
}
