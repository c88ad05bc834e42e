package app.config;

import fota.FotaTarget;

public final class FlowConfig {
    public Enum mode;
    public final int maxLength;
    public final int maxRetries;
    public int timeoutMs;

    /**
     * The variant argument is never read, so every instance gets the same limits.
     */
    public FlowConfig(int variant) {
        FotaTarget mode = FotaTarget.Fota;
        this.maxRetries = 4;
        this.timeoutMs = 20;
        this.maxLength = 200;
    }
}
