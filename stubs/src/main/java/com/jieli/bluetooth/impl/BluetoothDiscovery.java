// Stand-in for JieLi's com.jieli.bluetooth.impl.BluetoothDiscovery (JieLi Bluetooth SDK, not
// served by any registry). It keeps the scan state and the devices found; b(...) is the handler
// step the app routes to it (DeviceMessageHandler kind 2).
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothDiscovery {
    /** Message: the scan time is over. */
    public static final int MSG_DISCOVERY_TIMEOUT = 0;
    /** Message: a device was found (obj is the BluetoothDevice). */
    public static final int MSG_DEVICE_FOUND = 1;

    public boolean discovering;
    public final List<BluetoothDevice> foundDevices = new ArrayList<>();

    public final void start() {
        foundDevices.clear();
        discovering = true;
    }

    /**
     * Handles one discovery message; returns false for a message it does not know.
     */
    public static boolean b(BluetoothDiscovery discovery, Message msg) {
        switch (msg.what) {
            case MSG_DISCOVERY_TIMEOUT:
                discovery.discovering = false;
                return true;
            case MSG_DEVICE_FOUND:
                if (discovery.discovering && msg.obj instanceof BluetoothDevice && !discovery.foundDevices.contains(msg.obj)) {
                    discovery.foundDevices.add((BluetoothDevice) msg.obj);
                }
                return true;
            default:
                return false;
        }
    }
}
