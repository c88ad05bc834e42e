/*
 * Receives Bluetooth profile proxy connect and disconnect events in one of three modes set by
 * profileType. Modes 0 and 1 log the event and cast the proxy to A2DP or headset without keeping
 * it. Any other mode treats owner as an SppClient and logs through the client's logger. For the
 * A2DP profile, it also stores the proxy in the shared SppClient.a2dpProxy and tells the client,
 * clearing that field on disconnect.
 */
package app.speech;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import spp.SppClient;
import app.ai.callback.Logger;

import com.lorvevel.liblogger.LorvevelLogger;

public final class ProfileServiceListener implements BluetoothProfile.ServiceListener {

    /**
     * Read only in the SPP mode, where it must be an SppClient; the other modes accept any object.
     */
    public final Object owner;
    public final int profileType; // 0 = A2DP, 1 = HEADSET, 其它 = Lorvevel SPP

    public ProfileServiceListener(int profileType, Object owner) {
        this.profileType = profileType;
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(int i, BluetoothProfile profile) {
        switch (profileType) {
            case 0: {
                Logger.debug("BluetoothManager", "onServiceConnected i = " + i + " profile =" + profile);
                // The cast throws ClassCastException if the proxy is not A2DP, so this mode must
                // only be registered for that profile.
                BluetoothA2dp a2dp = (BluetoothA2dp) profile;
                break;
            }
            case 1: {
                Logger.debug("BluetoothManager", "onServiceConnected i = " + i + " profile =" + profile);
                BluetoothHeadset headset = (BluetoothHeadset) profile;
                break;
            }
            default: {

                final SppClient controller = (SppClient) owner;
                android.support.v4.media.c_2.x("function = onServiceConnected, variable = profile is ", i,
                        controller.logger, "LorvevelSPP");
                // 2 is BluetoothProfile.A2DP; other profiles reported here are logged and ignored.
                if (i == 2) {
                    SppClient.a2dpProxy = (BluetoothA2dp) profile;
                    // The proxy is stored first, so SppClient.a2dpProxy is already set when
                    // onA2dpConnected runs.
                    controller.onA2dpConnected();
                }
            }
        }

    }

    @Override
    public void onServiceDisconnected(int i) {
        switch (profileType) {
            case 0: {
                Logger.debug("BluetoothManager", "onServiceDisconnected i = " + i);
                break;
            }
            case 1: {
                Logger.debug("BluetoothManager", "onServiceDisconnected i = " + i);
                break;
            }
            default: {
                final SppClient controller = (SppClient) owner;
                android.support.v4.media.c_2.x("function = onServiceDisconnected, variable = profile is ", i,
                        controller.logger, "LorvevelSPP");
                if (i == 2) {
                    // Cleared so a proxy from a service that has gone away is not used;
                    // onA2dpConnected has no disconnect counterpart here.
                    SppClient.a2dpProxy = null;
                }
            }
        }
    }

}
