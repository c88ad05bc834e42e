package app.config;

import fota.FotaTarget;

public final class FlowConfig {
    public Enum mode;
    public final int maxLength;
    public final int maxRetries;
    public int timeoutMs;
    /** Lowest battery level (percent) at which the upgrade may go on. */
    public int batteryThreshold;
    /** Pause in ms before a delayed command is sent. */
    public int delayedCmdLimit = 3000;
    /** Free text about the upgrade, passed on to the listeners. */
    public String description = "";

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
