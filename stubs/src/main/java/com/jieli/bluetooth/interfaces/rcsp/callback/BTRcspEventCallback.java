// Stand-in for the JieLi RCSP Bluetooth SDK (not served by any registry): the listener of RCSP device events.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.eq.EqInfo;

import java.util.List;

/**
 * Told of RCSP events of the connected devices; every method does nothing unless overridden.
 */
public abstract class BTRcspEventCallback {

    /** status: 0 disconnected, 1 connected, 2 connecting, 3 failed. */
    public void onConnection(BluetoothDevice device, int status) {
    }

    public void onSwitchConnectedDevice(BluetoothDevice device) {
    }

    public void onVoiceModeChanged(BluetoothDevice device, VoiceMode voiceMode) {
    }

    public void onVoiceModeList(BluetoothDevice device, List<VoiceMode> voiceModes) {
    }

    /** The device's EQ, when it is read or changed. */
    public void onEqChange(BluetoothDevice device, EqInfo eqInfo) {
    }
}
