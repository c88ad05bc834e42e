/*
 * Holds the Bluetooth adapter, the LE scanner, the profile listeners and the scan callback. It
 * forwards device connection events to every registered DaoHolder. onDeviceEvent is static and
 * reads shared state: the registered instances, the settings and the authManager record.
 */
package app.speech;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Handler;

import lorvevel.gatt.ScanCallbackAdapter;
import views.ViewFinder;
import util.UiRunnable;

import java.util.HashSet;

public final class BluetoothManager2 {
    public static final HashSet<DaoHolder> instances = new HashSet<>();
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Field initializers run in declaration order, so adapter is set before its scanner is read.
     */
    public final BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();

    public final androidx.appcompat.app.a0_2 callbackHelper = new androidx.appcompat.app.a0_2(this);
    public final Handler handler = new Handler();
    public final UiRunnable scanTimeoutTask = new UiRunnable(18, this);
    public final ProfileServiceListener a2dpListener = new ProfileServiceListener(0, this);
    public final ProfileServiceListener
            headsetListener = new ProfileServiceListener(1, this);
    public final ScanCallbackAdapter leScanCallback = new ScanCallbackAdapter(1, this);

    /**
     * For each holder, when recording is enabled, it clears the stored record if this device's
     * address matches it and the state is STATE_DISCONNECTED, then asks the holder's dao to
     * refresh. With no holders registered nothing runs, not even the clear.
     */
    public static void onDeviceEvent(BluetoothDevice device, int state) {
        for (DaoHolder h : instances) {
            AppSettings s = SettingsHolder.settings;
            if (!s.recordingEnabled) continue;
            String address = device.getAddress();
            androidx.appcompat.widget.s_2 record = ViewFinder.authManager;
            // 当前记录的设备断开时清空记录
            if (address.equals((String) record.c) && state == BluetoothProfile.STATE_DISCONNECTED) {
                record.l("");
            }
            h.simulInterpDao.updateDeviceInfo();
        }
    }

}
