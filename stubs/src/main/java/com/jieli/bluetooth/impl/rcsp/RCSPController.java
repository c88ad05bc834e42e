// Stand-in for the JieLi RCSP Bluetooth SDK (not served by any registry): the controller of RCSP
// earbuds. It keeps, per device, what an earbud would keep (connection, battery, work mode, key
// settings, name, voice modes, EQ, broadcast and ring state, firmware version) and answers each call from that
// state; event callbacks hear of connections and voice-mode changes.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RCSPController {

    /** Device settings attributes (getDeviceSettingsInfo takes a mask of 1 << attribute). */
    public static final int ATTR_BATTERY = 0;
    public static final int ATTR_NAME = 1;
    public static final int ATTR_KEY_SETTINGS = 2;
    public static final int ATTR_WORK_MODE = 5;

    /** Error codes. */
    public static final int ERR_NOT_CONNECTED = 4097;
    public static final int ERR_BAD_PARAM = 4098;

    private static final class DeviceState {
        boolean connected;
        boolean advBroadcast = true;
        boolean searching;
        final ADVInfoResponse adv = new ADVInfoResponse().setLeftDeviceQuantity(100)
                .setRightDeviceQuantity(100).setChargingBinQuantity(100);
        final List<VoiceMode> voiceModes = new ArrayList<>();
        VoiceMode currentVoiceMode;
        EqInfo eqInfo;
        final TargetInfoResponse target = new TargetInfoResponse("1.0.0");

        DeviceState() {
            // normal, noise cancelling, transparency
            for (int mode = 0; mode < 3; mode++) {
                voiceModes.add(new VoiceMode(mode));
            }
            currentVoiceMode = voiceModes.get(0);
            // a bud leaves the factory with its keys set: tap play/pause, double tap next song, on each side
            for (int side = 1; side <= 2; side++) {
                adv.getKeySettingsList().add(new ADVInfoResponse.KeySettings(side, 1, 0x05));
                adv.getKeySettingsList().add(new ADVInfoResponse.KeySettings(side, 2, 0x04));
            }
        }
    }

    private static volatile RCSPController instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BTRcspEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, DeviceState> devices = new HashMap<>();
    private BluetoothDevice usingDevice;

    public static RCSPController getInstance() {
        if (instance == null) {
            synchronized (RCSPController.class) {
                if (instance == null) {
                    instance = new RCSPController();
                }
            }
        }
        return instance;
    }

    private synchronized DeviceState state(BluetoothDevice device) {
        DeviceState state = devices.get(device.getAddress());
        if (state == null) {
            state = new DeviceState();
            devices.put(device.getAddress(), state);
        }
        return state;
    }

    /** The state of a connected device, or null after telling the callback why there is none. */
    private DeviceState connected(BluetoothDevice device, OnRcspActionCallback<?> callback) {
        if (device != null && isDeviceConnected(device)) {
            return state(device);
        }
        if (callback != null) {
            BaseError error = new BaseError(ERR_NOT_CONNECTED, "device is not connected");
            main.post(() -> callback.onError(device, error));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> void succeed(BluetoothDevice device, OnRcspActionCallback<T> callback, Object value, Handler main) {
        if (callback != null) {
            main.post(() -> callback.onSuccess(device, (T) value));
        }
    }

    public void addBTRcspEventCallback(BTRcspEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeBTRcspEventCallback(BTRcspEventCallback callback) {
        callbacks.remove(callback);
    }

    public synchronized BluetoothDevice getUsingDevice() {
        return usingDevice;
    }

    public synchronized boolean isDeviceConnected(BluetoothDevice device) {
        DeviceState state = device == null ? null : devices.get(device.getAddress());
        return state != null && state.connected;
    }

    /** Connects and makes the device the one in use; callbacks hear status 1 (3 when no device). */
    public boolean connectDevice(BluetoothDevice device) {
        if (device == null) {
            for (BTRcspEventCallback callback : callbacks) {
                main.post(() -> callback.onConnection(null, 3));
            }
            return false;
        }
        synchronized (this) {
            state(device).connected = true;
            usingDevice = device;
        }
        for (BTRcspEventCallback callback : callbacks) {
            main.post(() -> {
                callback.onConnection(device, 1);
                callback.onSwitchConnectedDevice(device);
            });
        }
        return true;
    }

    /** Disconnects; callbacks hear status 0. */
    public void disconnectDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        synchronized (this) {
            DeviceState state = devices.get(device.getAddress());
            if (state == null || !state.connected) {
                return;
            }
            state.connected = false;
            state.searching = false;
            if (usingDevice != null && usingDevice.getAddress().equals(device.getAddress())) {
                usingDevice = null;
            }
        }
        for (BTRcspEventCallback callback : callbacks) {
            main.post(() -> callback.onConnection(device, 0));
        }
    }

    /** What the device said about itself, its firmware version (null when it never connected). */
    public synchronized TargetInfoResponse getDeviceInfo(BluetoothDevice device) {
        DeviceState state = device == null ? null : devices.get(device.getAddress());
        return state == null ? null : state.target;
    }

    /** The settings last known of the device (null when it never connected). */
    public synchronized ADVInfoResponse getADVInfo(BluetoothDevice device) {
        DeviceState state = device == null ? null : devices.get(device.getAddress());
        return state == null ? null : state.adv.copy();
    }

    /** Reads the settings; the answer is an ADVInfoResponse (all attributes, whatever the mask). */
    public void getDeviceSettingsInfo(BluetoothDevice device, int mask, OnRcspActionCallback<ADVInfoResponse> callback) {
        DeviceState state = connected(device, callback);
        if (state != null) {
            ADVInfoResponse answer;
            synchronized (this) {
                answer = state.adv.copy();
            }
            succeed(device, callback, answer, main);
        }
    }

    /**
     * Changes one settings attribute: {@link #ATTR_WORK_MODE} takes the mode byte,
     * {@link #ATTR_NAME} the UTF-8 name, {@link #ATTR_KEY_SETTINGS} (key, action, function) byte
     * triples that replace the matching key settings.
     */
    public void modifyDeviceSettingsInfo(BluetoothDevice device, int attribute, byte[] data, OnRcspActionCallback<Boolean> callback) {
        DeviceState state = connected(device, callback);
        if (state == null) {
            return;
        }
        if (data == null || data.length == 0) {
            if (callback != null) {
                main.post(() -> callback.onError(device, new BaseError(ERR_BAD_PARAM, "no data")));
            }
            return;
        }
        synchronized (this) {
            switch (attribute) {
                case ATTR_WORK_MODE:
                    state.adv.setWorkModel(data[0] & 0xFF);
                    break;
                case ATTR_NAME:
                    state.adv.setDeviceName(new String(data, StandardCharsets.UTF_8));
                    break;
                case ATTR_KEY_SETTINGS:
                    List<ADVInfoResponse.KeySettings> keys = state.adv.getKeySettingsList();
                    for (int i = 0; i + 2 < data.length; i += 3) {
                        int key = data[i] & 0xFF;
                        int action = data[i + 1] & 0xFF;
                        keys.removeIf(k -> k.getKeyNum() == key && k.getAction() == action);
                        keys.add(new ADVInfoResponse.KeySettings(key, action, data[i + 2] & 0xFF));
                    }
                    break;
                default:
                    if (callback != null) {
                        main.post(() -> callback.onError(device, new BaseError(ERR_BAD_PARAM, "attribute " + attribute)));
                    }
                    return;
            }
        }
        succeed(device, callback, Boolean.TRUE, main);
    }

    public void configDeviceName(BluetoothDevice device, String name, OnRcspActionCallback<Boolean> callback) {
        modifyDeviceSettingsInfo(device, ATTR_NAME, name == null ? null : name.getBytes(StandardCharsets.UTF_8), callback);
    }

    /** Turns the device's connection broadcast on or off. */
    public void controlAdvBroadcast(BluetoothDevice device, boolean enable, OnRcspActionCallback<Boolean> callback) {
        DeviceState state = connected(device, callback);
        if (state != null) {
            synchronized (this) {
                state.advBroadcast = enable;
            }
            succeed(device, callback, Boolean.TRUE, main);
        }
    }

    /** Reports the voice modes through the event callbacks; the callback gets true. */
    public void getAllVoiceModes(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        DeviceState state = connected(device, callback);
        if (state != null) {
            List<VoiceMode> modes;
            synchronized (this) {
                modes = new ArrayList<>(state.voiceModes);
            }
            for (BTRcspEventCallback event : callbacks) {
                main.post(() -> event.onVoiceModeList(device, modes));
            }
            succeed(device, callback, Boolean.TRUE, main);
        }
    }

    /** Reports the current voice mode through the event callbacks; the callback gets true. */
    public void getCurrentVoiceMode(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        DeviceState state = connected(device, callback);
        if (state != null) {
            VoiceMode mode;
            synchronized (this) {
                mode = state.currentVoiceMode;
            }
            for (BTRcspEventCallback event : callbacks) {
                main.post(() -> event.onVoiceModeChanged(device, mode));
            }
            succeed(device, callback, Boolean.TRUE, main);
        }
    }

    /** Switches to one of the device's voice modes (by its mode number). */
    public void setCurrentVoiceMode(BluetoothDevice device, VoiceMode voiceMode, OnRcspActionCallback<Boolean> callback) {
        DeviceState state = connected(device, callback);
        if (state == null) {
            return;
        }
        VoiceMode chosen = null;
        synchronized (this) {
            for (VoiceMode mode : state.voiceModes) {
                if (voiceMode != null && mode.getMode() == voiceMode.getMode()) {
                    chosen = mode;
                }
            }
            if (chosen != null) {
                state.currentVoiceMode = chosen;
            }
        }
        if (chosen == null) {
            if (callback != null) {
                main.post(() -> callback.onError(device, new BaseError(ERR_BAD_PARAM, "unknown voice mode " + voiceMode)));
            }
            return;
        }
        final VoiceMode changed = chosen;
        for (BTRcspEventCallback event : callbacks) {
            main.post(() -> event.onVoiceModeChanged(device, changed));
        }
        succeed(device, callback, Boolean.TRUE, main);
    }

    /** The EQ a bud leaves the factory with: the normal preset, ten flat bands. */
    private static EqInfo factoryEq() {
        EqInfo eq = new EqInfo();
        eq.setMode(0);
        eq.setFreqs(new int[]{31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000});
        eq.setValue(new byte[10]);
        return eq;
    }

    /** Asks for the EQ: the event callbacks hear the device's EQ, the callback gets true. */
    public void getEqInfo(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        DeviceState state = connected(device, callback);
        if (state != null) {
            EqInfo eq;
            synchronized (this) {
                if (state.eqInfo == null) {
                    state.eqInfo = factoryEq();
                }
                eq = state.eqInfo;
            }
            for (BTRcspEventCallback event : callbacks) {
                main.post(() -> event.onEqChange(device, eq));
            }
            succeed(device, callback, Boolean.TRUE, main);
        }
    }

    /** The ten band gains (dB) the bud applies for each of its presets, modes 0..5; mode 6 is the custom EQ. */
    private static final byte[][] PRESET_GAINS = {
            {-1, 0, 2, 4, 5, 4, 2, 0, -1, -1}, {4, 3, 2, 0, -1, -1, 0, 2, 3, 4}, {0, 0, 0, 0, 0, 0, -2, -3, -3, -4},
            {0, 0, 1, 3, 3, 3, 0, 1, 3, 4}, {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {2, 1, 0, 0, -1, 0, 2, 3, 3, 2}};

    /** Sets the EQ (a preset mode takes the bud's own gains for it); the event callbacks hear the device's new EQ. */
    public void configEqInfo(BluetoothDevice device, EqInfo eqInfo, OnRcspActionCallback<Boolean> callback) {
        DeviceState state = connected(device, callback);
        if (state != null) {
            if (eqInfo.getMode() < PRESET_GAINS.length) {
                eqInfo.setValue(PRESET_GAINS[eqInfo.getMode()].clone());
            }
            synchronized (this) {
                state.eqInfo = eqInfo;
            }
            for (BTRcspEventCallback event : callbacks) {
                main.post(() -> event.onEqChange(device, eqInfo));
            }
            succeed(device, callback, Boolean.TRUE, main);
        }
    }

    /**
     * Starts ringing the device to find it ({@code op} 1) or stops it (0) for {@code timeoutSec}
     * seconds; way and player say which bud and whether the phone plays too.
     */
    public void searchDev(BluetoothDevice device, int op, int timeoutSec, int way, int player, OnRcspActionCallback<Boolean> callback) {
        final DeviceState state = connected(device, callback);
        if (state == null) {
            return;
        }
        synchronized (this) {
            state.searching = op == 1;
        }
        if (op == 1 && timeoutSec > 0) {
            main.postDelayed(() -> {
                synchronized (RCSPController.this) {
                    state.searching = false;
                }
            }, timeoutSec * 1000L);
        }
        succeed(device, callback, Boolean.TRUE, main);
    }

    public void stopSearchDevice(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        searchDev(device, 0, 0, 0, 0, callback);
    }

    /** Answers a command the device sent; it reaches the device only while it is connected. */
    public boolean sendRcspResponse(BluetoothDevice device, CommandBase response) {
        return device != null && response != null && isDeviceConnected(device);
    }

    /** Sends a command; a connected device answers with the command itself (as accepted). */
    public void sendRcspCommand(BluetoothDevice device, CommandBase command, RcspCommandCallback callback) {
        if (callback == null) {
            return;
        }
        if (device == null || !isDeviceConnected(device)) {
            main.post(() -> callback.onErrCode(device, new BaseError(ERR_NOT_CONNECTED, "device is not connected")));
            return;
        }
        main.post(() -> callback.onCommandResponse(device, command));
    }
}
