/*
 * Carries the connection, characteristic and bytes for one characteristic write. The array is kept
 * by reference, so later changes alter what is sent.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.camera.core.impl.l0_2;

public final class WriteCharacteristicTask extends l0_2 {

    public final BluetoothGattCharacteristic characteristic;
    public final byte[] value;

    public WriteCharacteristicTask(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        super(6);
        this.b = gatt;
        this.characteristic = characteristic;
        this.value = value;
    }

}
