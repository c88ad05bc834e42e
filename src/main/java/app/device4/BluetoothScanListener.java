/*
 * Base class for receivers of scan failures, found devices with their parsed advertisement, and
 * scan, adapter and device state changes. Every method is an empty default, so subclasses override
 * only what they need.
 */
package app.device4;

import android.bluetooth.BluetoothDevice;

import app.model.ScanState;

import com.selviro.sanshui.data.BleAdvMsg;

public abstract class BluetoothScanListener {
    public void onScanFailed(int errorCode) { }

    public void onDeviceFound(BluetoothDevice device, BleAdvMsg msg) { }

    public void onScanStateChanged(ScanState state) { }

    public void onAdapterStateChanged(int state) { }

    public void onDeviceStateChanged(BluetoothDevice device, int state) { }
}
