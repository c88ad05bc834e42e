package com.galvozo.devicemanager.models;

import android.bluetooth.BluetoothDevice;

/**
 * A classic-Bluetooth (SPP) earbud link. Its owner is told of the link state through a
 * ConnectionStateCallback and of the bytes that pass through a DataDelegate.
 */
public abstract class ABDevice {
    public interface ConnectionStateCallback {
        void onConnected(BluetoothDevice device);

        void onDisconnected();

        void onReceiveAuthResult(ABDevice device, boolean success);
    }

    public interface DataDelegate {
        void onWriteData(byte[] data);

        void onReceiveData(byte[] data);
    }
}
