package tasks;

import model.AppFlags;
import task.ImageTarget;

/**
 * Posted to the main thread by the sleep timer's worker (kind 8): stops the music that plays and
 * clears the timer.
 */
public final class StopPlaybackTask implements Runnable {
    public final int kind;

    public StopPlaybackTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 8) {
            ImageTarget current = com.bumptech.glide.d_2.Y().playbackControl.current();
            if (current instanceof task.CancelableTask) {
                ((task.CancelableTask) current).cancel();
            }
            AppFlags.startTime = 0;
        }
    }
}
