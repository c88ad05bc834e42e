/*
 * Holds a Bluetooth device in a final field on top of the superclass, built with the same argument
 * as GattEvent.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothDevice;

import androidx.camera.core.impl.l0_2;

public final class DeviceHolder extends l0_2 {
    public final BluetoothDevice device;

    public DeviceHolder(BluetoothDevice device) {
        super(6);
        this.device = device;
    }
}
