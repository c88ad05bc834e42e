/*
 * Holds transfer settings filled with fixed defaults: two retries, block size 4, background FOTA
 * priority and a 200 ms timeout.
 */
package app.peq.config;

import lorvevel.fota.mode.FotaMode;

public final class TransferConfig {
    /**
     * retryCount, priority and timeoutMs can still be changed after construction; only blockSize
     * is final.
     */
    public int retryCount;
    public final int blockSize;
    public FotaMode priority;
    public int timeoutMs;

    // Every mode currently gets the same defaults
    public TransferConfig(int mode) {
        if (mode != 1) {
            TransferTarget target = TransferTarget.Fota;
            retryCount = 2;
            blockSize = 4;
            priority = FotaMode.Background;
            timeoutMs = 200;
            return;
        }
        TransferTarget target = TransferTarget.Fota;
        retryCount = 2;
        blockSize = 4;
        priority = FotaMode.Background;
        timeoutMs = 200;
    }
}
