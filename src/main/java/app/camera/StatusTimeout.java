package app.camera;

import app.task.StatusTask;

/** A status wait with its time limit in ms (0: no limit) and the task told of its answer. */
public final class StatusTimeout {
    public final long timeoutMs;
    public final StatusTask task;
    public final long startedAt;

    public StatusTimeout(long timeoutMs, StatusTask task) {
        this.timeoutMs = timeoutMs;
        this.task = task;
        this.startedAt = android.os.SystemClock.elapsedRealtime();
        TimeoutConfig.count++;
    }

    /** True once the limit has passed. */
    public boolean expired() {
        return timeoutMs > 0 && android.os.SystemClock.elapsedRealtime() - startedAt >= timeoutMs;
    }
}
