/*
 * Looks up a remote Bluetooth device by the stored address and asks it to start bonding when the
 * lookup finds one. Both kind values take the same path.
 */
package app.device.control;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import util.AppUtils;

public final class BondRunnable implements Runnable {
    public final int kind;
    public final String address;

    public BondRunnable(String string, int kind) {
        this.kind = kind;
        this.address = string;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // A null lookup ends the run with nothing done, and the boolean that createBond
                // returns is not checked, so a failed bond request is not reported.
                BluetoothDevice bluetoothDevice = AppUtils.getRemoteDevice(this.address);
                if (bluetoothDevice != null) {
                    bluetoothDevice.createBond();
                }
                break;
            }
            default: {
                String string = this.address;
                BluetoothDevice bluetoothDevice = AppUtils.getRemoteDevice(string);
                if (bluetoothDevice != null) {
                    bluetoothDevice.createBond();
                }
            }
        }

    }
}
