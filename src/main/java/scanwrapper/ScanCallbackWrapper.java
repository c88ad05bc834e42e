package scanwrapper;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;

import app.scanner.BleScanCallback;
import app.ui.listener.PeriodicTask;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Stands between a BLE scan and the app's callback: passes each result on, and while lost-device
 * tracking is on keeps the devices in range by address; a PeriodicTask drops those not seen for
 * settings.lostTimeout and reports them lost (callback type 4).
 */
public final class ScanCallbackWrapper {
    /** How the scan reports: batch delay (ms), lost timeout (ns, 0 = no tracking), check interval (ms). */
    public static final class Settings {
        public final long reportDelayMillis;
        public final long lostTimeout;
        public final long checkInterval;

        public Settings(long reportDelayMillis, long lostTimeout, long checkInterval) {
            this.reportDelayMillis = reportDelayMillis;
            this.lostTimeout = lostTimeout;
            this.checkInterval = checkInterval;
        }
    }

    /** Hands results to the app's scan callback. */
    public static final class Delegate {
        public final BleScanCallback callback;

        public Delegate(BleScanCallback callback) {
            this.callback = callback;
        }

        public void deliverResult(int callbackType, ScanResult result) {
            callback.onScanResult(callbackType, result);
        }
    }

    public final Object lock = new Object();
    public final HashMap<String, ScanResult> devicesInRange = new HashMap<>();
    public final Settings settings;
    public final Delegate delegate;
    public final Handler handler;
    private final PeriodicTask lostCheck = new PeriodicTask(7, this);

    public ScanCallbackWrapper(BleScanCallback callback, Settings settings, Handler handler) {
        this.delegate = new Delegate(callback);
        this.settings = settings;
        this.handler = handler;
    }

    public void handleScanResult(int callbackType, ScanResult result) {
        if (settings.lostTimeout > 0 && result.a != null) {
            synchronized (lock) {
                // The check loop runs only while devices are in range: start it with the first one.
                if (devicesInRange.isEmpty()) {
                    handler.postDelayed(lostCheck, settings.checkInterval);
                }
                devicesInRange.put(result.a.getAddress(), result);
            }
        }
        delegate.deliverResult(callbackType, result);
    }

    public void handleScanResults(List<ScanResult> results) {
        delegate.callback.onBatchScanResults(results);
    }
}
