package androidx.appcompat.app;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import host.GeneralHost;
import ui.AudioController;

/**
 * The broadcast receiver of the app's system listeners; what it does depends on its target:
 * for an {@link AudioController} (volume changes) it gives the new music volume to the
 * controller's callback; for a {@link GeneralHost} (kind 1: Bluetooth adapter and A2DP changes)
 * it closes the host's link when Bluetooth goes off and reopens it when the host's device comes
 * back over A2DP. Other targets (kept by Bluetooth and audio managers that register it later) are
 * told nothing.
 */
public final class a0_2 extends BroadcastReceiver {

    public final int kind;
    public final Object target;

    public a0_2(Object target) {
        this(0, target);
    }

    public a0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (target instanceof AudioController) {
            AudioController controller = (AudioController) target;
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action) && controller.callback != null
                    && controller.audioManager != null) {
                controller.callback.onVolumeChanged(controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        } else if (target instanceof GeneralHost) {
            GeneralHost host = (GeneralHost) target;
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                    host.closeBus2();
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                if (device != null && host.config != null && device.getAddress().equals(host.config.bdAddr)
                        && state == BluetoothProfile.STATE_CONNECTED && host.autoReconnect && !host.isConnected()) {
                    host.reopen2();
                }
            }
        }
    }
}
