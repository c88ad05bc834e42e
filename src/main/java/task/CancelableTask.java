package task;

/**
 * A running job that can be stopped: it is running from start() until cancel() or finish();
 * cancel also runs the stop action given at construction.
 */
public class CancelableTask implements ImageTarget {
    /** The song this job plays, when it is a playback. */
    public com.lzx.starrysky.SongInfo songInfo;
    private final Runnable onCancel;
    private volatile boolean running;

    public CancelableTask(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public void start() {
        running = true;
    }

    public void finish() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isActive() {
        return running;
    }

    /** Stops the job; a job already stopped is left alone. */
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        if (onCancel != null) {
            onCancel.run();
        }
    }
}
