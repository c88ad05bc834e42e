// Stand-in for the JieLi RCSP Bluetooth SDK (not served by any registry): the result of one RCSP
// operation on a device.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;

public interface OnRcspActionCallback<T> {

    void onSuccess(BluetoothDevice device, T message);

    void onError(BluetoothDevice device, BaseError error);
}
