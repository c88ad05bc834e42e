/*
 * Pairs a GATT connection, stored in the inherited field, with the numeric status reported for it.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

import androidx.camera.core.impl.l0_2;

public final class GattEvent extends l0_2 {
    public final int status;

    public GattEvent(BluetoothGatt bluetoothGatt, int status) {
        super(6);
        this.b = bluetoothGatt;
        this.status = status;
    }
}
