package playback;

import android.os.ConditionVariable;

import lorvevel.gatt.GattThread;

/**
 * Opens a condition from a background thread (GattThread's default mode) under this controller's
 * monitor; onConditionOpened counts the openings and tells the callback.
 */
public final class PlaybackController {

    public final Runnable callback;
    public int openedCount;

    public PlaybackController(Runnable callback) {
        this.callback = callback;
    }

    /** A condition that a background thread opens; the caller may block on it. */
    public final ConditionVariable openLater() {
        ConditionVariable condition = new ConditionVariable();
        new GattThread(this, "PlaybackCondition", condition, 3).start();
        return condition;
    }

    public static void onConditionOpened(PlaybackController controller) {
        controller.openedCount++;
        controller.callback.run();
    }
}
