/*
 * Keeps the state of one Bluetooth LE scan and the objects that work on it. ProfileServiceListener
 * fills in the A2DP and headset profile proxies. ScanResultCallback reports advertisements and
 * cancels scanTimer once matching data arrives. A ScanTask can be posted on the handler to end the
 * scan. stopScan tears the scan down and informs every BluetoothScanListener in the static
 * listeners set.
 */
package app.device4;

import app.ai.callback.Logger;
import app.model.ScanState;
import app.scanner.EventBus2;
import app.ui.listener.VcodeCountDownTimer;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.os.Handler;

import androidx.appcompat.app.a0_2;

import java.util.HashSet;

public final class BluetoothManager2 {
    public static final HashSet listeners = new HashSet<>();
    /**
     * This is the same set object as listeners, so adding through either name reaches the same
     * callbacks.
     */
    public static final HashSet LISTENERS = listeners;
    public BluetoothHeadset headsetProfile;
    public BluetoothA2dp a2dpProfile;
    public boolean scanning;
    /** Cleared when a scan starts; tells a stop asked for by the user from the scan simply ending. */
    public boolean stopped;
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    public final a0_2 dialogHelper = new a0_2(this);
    /**
     * ScanResultCallback sets this on any result, even one without matching manufacturer data.
     * ScanTask's non-zero mode reads it to choose between starting scanTimer and finishing it.
     */
    public boolean scanResultFound = false;
    public final Handler handler = new Handler();
    public final ScanTask stopScanTask = new ScanTask(this, 0);
    public final ProfileServiceListener connectionListener = new ProfileServiceListener(this, 0);
    public final ProfileServiceListener headsetListener = new ProfileServiceListener(this, 1);
    public final ScanResultCallback scanCallback = new ScanResultCallback(this);
    public final VcodeCountDownTimer scanTimer = new VcodeCountDownTimer(this, 20000L, 3000L, 6);

    public final void stopScan() {
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        // With no adapter, or with Bluetooth off, nothing is stopped and no listener is told.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }
        Logger.info("BluetoothManager", "stopLeScan");
        scanning = false;
        // Drops a pending delayed stop so it cannot run again after this explicit stop.
        handler.removeCallbacks(stopScanTask);
        EventBus2.getInstance().stopScan(scanCallback);

        final ScanState state = ScanState.BLE_SCAN_STOP;
        for (BluetoothScanListener l : (HashSet<BluetoothScanListener>) listeners) {
            l.onScanStateChanged(state);
        }
    }
}
