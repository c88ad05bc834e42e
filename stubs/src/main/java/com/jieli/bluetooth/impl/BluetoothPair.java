// Stand-in for JieLi's com.jieli.bluetooth.impl.BluetoothPair (JieLi Bluetooth SDK, not served by
// any registry). It keeps the device being paired and the outcome; a(...) is the handler step the
// app routes to it (DeviceMessageHandler kind 3).
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

public final class BluetoothPair {
    /** Message: pairing took too long. */
    public static final int MSG_PAIR_TIMEOUT = 0;
    /** Message: the bond state changed (arg1 is the BluetoothDevice bond state). */
    public static final int MSG_BOND_STATE = 1;

    public BluetoothDevice pairingDevice;
    public int bondState = BluetoothDevice.BOND_NONE;
    public boolean failed;

    public final void startPair(BluetoothDevice device) {
        pairingDevice = device;
        bondState = BluetoothDevice.BOND_BONDING;
        failed = false;
    }

    /**
     * Handles one pairing message; returns false for a message it does not know.
     */
    public static boolean a(BluetoothPair pair, Message msg) {
        switch (msg.what) {
            case MSG_PAIR_TIMEOUT:
                if (pair.pairingDevice != null && pair.bondState != BluetoothDevice.BOND_BONDED) {
                    pair.failed = true;
                    pair.bondState = BluetoothDevice.BOND_NONE;
                    pair.pairingDevice = null;
                }
                return true;
            case MSG_BOND_STATE:
                pair.bondState = msg.arg1;
                if (msg.arg1 != BluetoothDevice.BOND_BONDING) {
                    pair.failed = msg.arg1 == BluetoothDevice.BOND_NONE;
                    pair.pairingDevice = null;
                }
                return true;
            default:
                return false;
        }
    }
}
