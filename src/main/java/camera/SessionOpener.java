package camera;

/**
 * Opens capture sessions; stop() abandons the openings still in progress.
 */
public final class SessionOpener {
    public volatile boolean stopped;

    public void stop() {
        stopped = true;
    }
}
