/*
 * Runs one system LE scan for each BleScanCallback and keeps the platform callback for it in
 * SCANS. Every change to SCANS holds the class lock. Each result first passes stillWanted, which
 * checks EventBus2 registration, and is then converted into the Nordic ScanResult type before the
 * callback sees it. A platform failure removes the entry and forwards the error code.
 */
package support;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;

import java.util.HashMap;
import java.util.List;

import app.scanner.BleScanCallback;
import app.scanner.EventBus2;
import app.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * 描述: 用系统的 BLE 扫描器为一个 BleScanCallback 扫描。结果只在回调仍登记在 EventBus2 时交给它；
 * EventBus2.stopScan 把回调取下并经 stopScan 停掉系统扫描（漏停的在下一次有结果时停）。
 */
public final class BleScanCompat {
    /**
     * Maps each app callback to the platform callback of its current scan. Keys are compared with
     * equals and hashCode.
     */
    private static final HashMap<BleScanCallback, ScanCallback> SCANS = new HashMap<>();

    private BleScanCompat() {
    }

    @SuppressLint("MissingPermission")
    public static synchronized void startScan(BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // Without an adapter or an LE scanner, the failure is reported at once and nothing is
        // stored.
        if (scanner == null) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        // Starting again for the same callback stops the earlier platform scan first, so one
        // callback never has two scans running.
        ScanCallback old = SCANS.remove(callback);
        if (old != null) {
            scanner.stopScan(old);
        }
        ScanCallback platform = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                if (stillWanted(callback, scanner, this)) {
                    callback.onScanResult(callbackType, convert(result));
                }
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                for (android.bluetooth.le.ScanResult result : results) {
                    // Batched results are handed on one by one as all-match results, so they pass
                    // the same stillWanted check.
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                synchronized (BleScanCompat.class) {
                    SCANS.remove(callback);
                }
                callback.onScanFailed(errorCode);
            }
        };
        SCANS.put(callback, platform);
        // The scan uses no filters and low-latency mode.
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), platform);
    }

    /** 停掉为这个回调开着的系统扫描（没有则什么也不做） */
    @SuppressLint("MissingPermission")
    public static synchronized void stopScan(BleScanCallback callback) {
        ScanCallback platform = SCANS.remove(callback);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (platform != null && scanner != null) {
            scanner.stopScan(platform);
        }
    }

    /** 回调已从 EventBus2 取下时停掉系统扫描 */
    @SuppressLint("MissingPermission")
    private static synchronized boolean stillWanted(BleScanCallback callback, BluetoothLeScanner scanner, ScanCallback platform) {
        if (EventBus2.getInstance().registered.contains(callback)) {
            return true;
        }
        // The entry is removed only if it still points to this platform callback, so a newer scan
        // started for the same app callback stays listed. This platform scan is stopped in either
        // case.
        if (SCANS.get(callback) == platform) {
            SCANS.remove(callback);
        }
        scanner.stopScan(platform);
        return false;
    }

    private static ScanResult convert(android.bluetooth.le.ScanResult result) {
        android.bluetooth.le.ScanRecord record = result.getScanRecord();
        byte[] bytes = record == null ? null : record.getBytes();
        // A result without a scan record is parsed from an empty byte array rather than from null.
        return new ScanResult(result.getDevice(), ScanRecord.parseFromBytes(bytes == null ? new byte[0] : bytes),
                result.getRssi(), result.getTimestampNanos());
    }
}
