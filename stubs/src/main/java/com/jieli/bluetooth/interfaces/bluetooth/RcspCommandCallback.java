// Stand-in for the JieLi RCSP Bluetooth SDK (com.jieli, not served by any registry): receives the device's response to a sent command,
// or the error that kept it from being answered.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

public interface RcspCommandCallback {
    void onCommandResponse(BluetoothDevice device, CommandBase response);

    void onErrCode(BluetoothDevice device, BaseError error);
}
