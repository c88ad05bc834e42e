/*
 * Carries the GATT connection and the characteristic whose notifications doSetNotification2
 * switches. enable is always true here, so only enabling is requested.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.camera.core.impl.l0_2;

public final class SetNotificationTask extends l0_2 {

    public final BluetoothGattCharacteristic characteristic;
    public final boolean enable;

    public SetNotificationTask(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super(6);
        this.b = gatt;
        this.characteristic = characteristic;
        this.enable = true;
    }
}
