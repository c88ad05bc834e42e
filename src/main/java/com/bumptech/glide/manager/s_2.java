package com.bumptech.glide.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Parcelable;

import com.selviro.ai.data.response.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * One class of the AI app for three jobs, chosen by constructor:
 * <ul>
 * <li>the signed-in user and the usage reporter ({@code new s_2(context, kind)}, kind other than
 * {@link #VOLUME}): b the flag (signed in, or reporting allowed), c the token, d the context,
 * m()/C(user) the user; v(), w(), y() report usage events when b is set;</li>
 * <li>the media volume stepper ({@code kind} {@link #VOLUME}): a(+1) louder, a(-1) softer;</li>
 * <li>the UUID fetcher of a Bluetooth device ({@code new s_2(context, listener, address)}):
 * d the device, {@link #fetch(Context)} asks it for its service UUIDs and gives them to the
 * listener.</li>
 * </ul>
 */
public final class s_2 {

    public static final int VOLUME = 10;

    /** Receives the UUIDs found by {@link #fetch(Context)} (an empty list when none). */
    public interface UuidListener {
        void onUuids(BluetoothDevice device, List<UUID> uuids);
    }

    public final int kind;
    public boolean b;
    public String c = "";
    public Object d;
    private UserInfo user;
    private final Object listener;

    public s_2(Context context, int kind) {
        this.kind = kind;
        this.d = context;
        this.listener = null;
    }

    public s_2(Context context, Object listener, String address) {
        this.kind = -1;
        this.listener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        this.d = adapter != null && address != null && BluetoothAdapter.checkBluetoothAddress(address)
                ? adapter.getRemoteDevice(address) : null;
    }

    // ---- user -------------------------------------------------------------------------------

    public UserInfo m() {
        return user;
    }

    public void C(UserInfo user) {
        this.user = user;
    }

    // ---- usage events -----------------------------------------------------------------------

    private void report(String event) {
        if (b && d instanceof Context) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("count", 1);
            MobclickAgent.onEventObject((Context) d, event, map);
        }
    }

    /** The DeepSeek page was opened. */
    public void v() {
        report("deepseek_enter");
    }

    /** An AI feature was used. */
    public void w() {
        report("ai_feature_use");
    }

    /** The conversation translation was used. */
    public void u() {
        report("conv_translation_use");
    }

    /** A payment did not go through. */
    public void y() {
        report("pay_fail");
    }

    // ---- volume -----------------------------------------------------------------------------

    /** One step of the media volume up (positive) or down (negative), showing the system bar. */
    public void a(int direction) {
        AudioManager am = (AudioManager) ((Context) d).getSystemService(Context.AUDIO_SERVICE);
        if (am != null && direction != 0) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    direction > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    // ---- UUID fetch -------------------------------------------------------------------------

    /**
     * Asks the device for its service UUIDs (SDP); the answer goes to the listener once, when
     * the system broadcasts it. Returns false when there is no device or the request failed.
     */
    public boolean fetch(Context context) {
        final BluetoothDevice device = (BluetoothDevice) d;
        if (device == null) {
            return false;
        }
        final Context app = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                BluetoothDevice from = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (from == null || !from.getAddress().equals(device.getAddress())) {
                    return;
                }
                app.unregisterReceiver(this);
                List<UUID> uuids = new ArrayList<>();
                Parcelable[] found = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                if (found != null) {
                    for (Parcelable p : found) {
                        uuids.add(((android.os.ParcelUuid) p).getUuid());
                    }
                }
                if (listener instanceof UuidListener) {
                    ((UuidListener) listener).onUuids(device, uuids);
                }
            }
        };
        app.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_UUID));
        try {
            if (device.fetchUuidsWithSdp()) {
                return true;
            }
        } catch (SecurityException e) {
            // no permission: same as a failed request
        }
        app.unregisterReceiver(receiver);
        return false;
    }
}
