/*
 * Receives results from the legacy LE scan, logs each device, and hands a device to the client for
 * a delayed connect when it passes the check below.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Arrays;

public final class LeScanListener implements BluetoothAdapter.LeScanCallback {
    public final LorvevelGattClient owner;

    public LeScanListener(LorvevelGattClient lorvevelGattClient) {
        this.owner = lorvevelGattClient;
    }

    @Override // android.bluetooth.BluetoothAdapter.LeScanCallback
    public final void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bArr) {
        if (bluetoothDevice.getName() == null) {
            this.owner.logger.d("LorvevelGATT", "state = Scanned LE Device: Unknown device: " + bluetoothDevice.getAddress());
        } else {
            this.owner.logger.d("LorvevelGATT", "state = Scanned LE Device: " + bluetoothDevice.getName() + "; " + bluetoothDevice.getAddress());
        }
        // This address check is case-sensitive; a device at another address still passes only when
        // its scan record is null, since the record is compared with null.
        if (!bluetoothDevice.getAddress().equals(this.owner.linkParams.address)) {
            this.owner.linkParams.getClass();
            if (!Arrays.equals(bArr, null)) {
                return;
            }
        }
        this.owner.notifyConnectableDelayed(bluetoothDevice);
    }
}
