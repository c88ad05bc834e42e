/*
 * Receives Android profile proxy connect and disconnect events and stores or clears the matching
 * proxy on BluetoothManager2. Mode 0 handles A2DP and any other mode handles the headset profile.
 * The cast relies on the listener having been registered for that profile: the profile id i is
 * only logged, never checked.
 */
package app.device4;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import app.ai.callback.Logger;

public final class ProfileServiceListener implements BluetoothProfile.ServiceListener {
    public final int mode;
    public final BluetoothManager2 manager;

    public ProfileServiceListener(BluetoothManager2 manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
        BluetoothManager2 manager = this.manager;
        switch (mode) {
            case 0:
                Logger.info("BluetoothManager", "onServiceConnected i = " + i + " profile =" + bluetoothProfile);
                // Later uses of manager.a2dpProfile go through this proxy until
                // onServiceDisconnected sets it back to null.
                manager.a2dpProfile = (BluetoothA2dp) bluetoothProfile;
                return;
            default:
                Logger.info("BluetoothManager", "onServiceConnected i = " + i + " profile =" + bluetoothProfile);
                manager.headsetProfile = (BluetoothHeadset) bluetoothProfile;
        }
    }

    @Override
    public final void onServiceDisconnected(int i) {
        BluetoothManager2 manager = this.manager;
        switch (mode) {
            case 0:
                Logger.info("BluetoothManager", "onServiceDisconnected i = " + i);
                manager.a2dpProfile = null;
                return;
            default:
                Logger.info("BluetoothManager", "onServiceDisconnected i = " + i);
                // Once the service is gone, a later check of headsetProfile sees null.
                manager.headsetProfile = null;
        }
    }
}
