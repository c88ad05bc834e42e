package scanwrapper;

/**
 * Forwards batched scan results to the wrapper no more often than its report delay; lastBatchTime
 * is the elapsed-realtime (ms) of the last batch forwarded.
 */
public final class BatchScanThrottle {
    /** Batched scans run in low-power scan mode. */
    public static final int MODE = 0;

    public final ScanCallbackWrapper wrapper;
    public long lastBatchTime;

    public BatchScanThrottle(ScanCallbackWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
