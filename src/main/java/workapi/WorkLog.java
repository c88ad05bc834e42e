/*
 * A process-wide logger for background work that forwards to android.util.Log only at or above a
 * fixed threshold. instance() lazily builds one at INFO, so its debug calls print nothing while
 * error calls print.
 */
package workapi;

import android.util.Log;

/** The log of background work: messages below minLevel (android.util.Log levels) are dropped. */
public final class WorkLog {
    private static WorkLog instance;
    public final int minLevel;

    public WorkLog(int minLevel) {
        this.minLevel = minLevel;
    }

    /**
     * Synchronized so two first callers cannot each build an instance.
     */
    public static synchronized WorkLog instance() {
        if (instance == null) {
            instance = new WorkLog(Log.INFO);
        }
        return instance;
    }

    public void debug(String tag, String message) {
        if (minLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public void error(String tag, String message) {
        if (minLevel <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public void errorWithCause(String tag, String message, Throwable cause) {
        if (minLevel <= Log.ERROR) {
            Log.e(tag, message, cause);
        }
    }
}
