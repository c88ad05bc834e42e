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

    private volatile long startedAt;

    public void start() {
        running = true;
        startedAt = System.currentTimeMillis();
    }

    /** How far the job is, in ms: the time since start() while running, 0 otherwise. */
    public long position() {
        return running ? System.currentTimeMillis() - startedAt : 0L;
    }

    /** How long the job lasts in all, in ms; -1 when unknown, as for a plain job. */
    public long length() {
        return -1L;
    }

    /** A plain job cannot hold its place, so pausing it stops it. */
    public void pause() {
        cancel();
    }

    public void stop() {
        cancel();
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
