/*
 * Carries the GATT connection and the MTU value that execTask passes to requestMtu.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

import androidx.camera.core.impl.l0_2;

public final class SetMtuTask extends l0_2 {

    public final int mtu;

    public SetMtuTask(BluetoothGatt gatt, int mtu) {
        super(6);
        this.b = gatt;
        this.mtu = mtu;
    }
}
