/*
 * Holds one queued GATT operation: its type, target connection, payload, a 5000 ms default timeout
 * and a retry count starting at zero.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothGatt;

public final class GattTask {

    public final GattTaskType type;
    public int retryCount;
    public final BluetoothGatt gatt;
    public final Object payload;
    public int timeoutMs;

    public GattTask(GattTaskType type, BluetoothGatt gatt, Object payload) {
        this.type = type;
        this.gatt = gatt;
        this.payload = payload;
        this.timeoutMs = 5000;
        this.retryCount = 0;
    }

}
