/*
 * Backs the find-device screen. toggleRinging makes the current device ring or stop ringing, and
 * parseLocation turns a device's stored coordinates into a Pair. A DeviceFindCallback feeds the
 * direction and location LiveData. JL chips ring through the RCSP controller's search commands,
 * while other chips play a sound on the phone through MediaPlayManager at full media volume.
 * onCleared removes the location callback and stops location updates.
 */
package app.viewmodel;

import android.media.AudioManager;
import android.bluetooth.BluetoothDevice;
import android.media.MediaPlayer;
import android.util.Pair;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import app.ui.actions.ActionCallbacks;
import app.ui.callback.MultiCallback;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.data.DeviceFindInfo;
import com.selviro.sanshui.data.DeviceInfo;
import control.CallState;
import control.DeviceSide;
import model.DeviceChip;
import model.ProductModel;
import app.ui.listener.DeviceCallbackHandler;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.device4.LocationCallback;
import app.device4.LocationManager2;
import app.device4.MediaPlayHolder;
import app.device4.MediaPlayManager;
import app.device4.SchedulerHolder;
import util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;

public final class DeviceFindViewModel extends ViewModel {
    public final AnyThreadLiveData findState = new AnyThreadLiveData();
    public final DeviceFindCallback locationCallback = new DeviceFindCallback(this);
    public AnyThreadLiveData directionData;
    public AnyThreadLiveData locationData;
    public AnyThreadLiveData deviceData;
    public final DeviceCallbackHandler finder = new DeviceCallbackHandler();

    /**
     * Returns null when info is null or either coordinate is empty. Otherwise both strings are
     * parsed, so "31.2" and "121.5" give Pair(31.2, 121.5). A non-numeric string throws
     * NumberFormatException.
     */
    public static Pair parseLocation(DeviceInfo info) {
        if (info == null) return null;
        String lat = info.getLatitude();
        String lng = info.getLongitude();
        if (AppUtils.isEmpty(lng) || AppUtils.isEmpty(lat)) return null;
        return new Pair(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    /**
     * Any state other than RINGING stops ringing. With no current product, nothing is sent to a
     * device, but the result is still reported at the end.
     */
    public final void toggleRinging(CallState state) {
        DeviceCallbackHandler dh = this.finder;
        DeviceSide side;
        if (state == CallState.RINGING) {
            side = DeviceSide.LEFT;

            HashMap devices = DeviceManager.devices;
            DeviceManager manager = DeviceManagerHolder.deviceManager;
            ProductModel current = manager.getCurrentProduct();
            if (current != null) {
                if (current.getDeviceChip() == DeviceChip.JL) {
                    RCSPController rcsp = RCSPController.getInstance();
                    BluetoothDevice device = RCSPController.getInstance().getUsingDevice();
                    // The search result comes back through a new DeviceCallbackHandler that wraps
                    // finder.
                    DeviceCallbackHandler dh2 = new DeviceCallbackHandler(11, dh);
                    rcsp.searchDev(device, 1, 60, 0, 1, dh2);
                } else {
                    MediaPlayManager playMgr = MediaPlayHolder.manager;
                    try {
                        MediaPlayer player = playMgr.player;
                        // A player that is still playing from an earlier ring is stopped and
                        // released before playMgr.start() runs again.
                        if (player != null && player.isPlaying()) {
                            playMgr.player.stop();
                            playMgr.player.release();
                        }
                        playMgr.start();
                        player = playMgr.player;
                        if (player != null) {
                            player.start();
                            Iterator iterator = playMgr.queue.iterator();
                            if (iterator.hasNext()) {
                                android.support.v4.media.c_2.w(iterator.next());
                                throw null;
                            }
                        }

                        // Ring at full media volume, remembering the previous level
                        int maxVolume = playMgr.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // The old level is stored in
                        // savedVolume before the volume is raised to the maximum.
                        if (!playMgr.volumeAdjusted) {
                            playMgr.savedVolume = playMgr.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                        playMgr.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                        // volumeAdjusted stays true, so a second ring keeps the level saved by the
                        // first one. Example: at volume 6 of 15, ringing saves 6 and sets 15;
                        // ringing again leaves savedVolume at 6.
                        playMgr.volumeAdjusted = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            side = DeviceSide.LEFT;

            HashMap devices = DeviceManager.devices;
            DeviceManager manager = DeviceManagerHolder.deviceManager;
            ProductModel current = manager.getCurrentProduct();
            if (current != null) {
                if (current.getDeviceChip() == DeviceChip.JL) {
                    RCSPController rcsp = RCSPController.getInstance();
                    BluetoothDevice device = RCSPController.getInstance().getUsingDevice();
                    ActionCallbacks cb = new ActionCallbacks(12, dh);
                    rcsp.stopSearchDevice(device, cb);
                } else {
                    // Chips other than JL stop by releasing the phone-side player.
                    MediaPlayHolder.manager.release();
                }
            }
        }

        MultiCallback listener = (MultiCallback) dh.target;
        if (listener != null) {
            // The report is built from the requested state, not from a confirmation, and both
            // bytes carry its value: a value of 1 gives {1, 1}. Nothing is sent when finder has no
            // target.
            listener.onResult(new DeviceFindInfo(new byte[]{(byte) state.getValue(), (byte) state.getValue()}));
        }
    }

    @Override
    public final void onCleared() {
        LocationManager2 mgr = SchedulerHolder.scheduler;
        LocationCallback cb = locationCallback;
        // Only this view model's own callback is taken off the scheduler's listener list before
        // location is stopped.
        mgr.listeners.remove(cb);
        mgr.stopLocation();
    }
}
