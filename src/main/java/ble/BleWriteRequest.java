package ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * One queued GATT write: the bytes and the characteristic (or descriptor) they go to.
 */
public final class BleWriteRequest {
    public final BleOperation operation;
    public final byte[] data;
    public final BluetoothGattCharacteristic characteristic;
    public final BluetoothGattDescriptor descriptor;
    /**
     * True writes with response (WRITE_TYPE_DEFAULT), false without response.
     */
    public boolean withResponse = true;

    public BleWriteRequest(BleOperation operation, byte[] data, BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor) {
        this.operation = operation;
        this.data = data;
        this.characteristic = characteristic;
        this.descriptor = descriptor;
    }
}
