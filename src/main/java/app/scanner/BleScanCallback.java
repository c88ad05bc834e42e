package app.scanner;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Receives what a BLE scan finds. Every method does nothing by default.
 */
public abstract class BleScanCallback {
    public void onScanResult(int callbackType, ScanResult result) {
    }

    public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            onScanResult(1, result);
        }
    }

    public void onScanFailed(int errorCode) {
    }
}
