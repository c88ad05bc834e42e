package egl;

/**
 * Owner of a GL environment that hands out surfaces: counts the surfaces still in use and runs
 * the release action once release was asked for and the last surface is gone.
 */
public class EnvironmentCallback {
    public int surfaceCount;
    public boolean releaseRequested;
    public boolean released;
    public final Runnable releaseAction;

    public EnvironmentCallback(Runnable releaseAction) {
        this.releaseAction = releaseAction;
    }

    public void maybeRelease() {
        if (releaseRequested && !released && surfaceCount <= 0) {
            released = true;
            releaseAction.run();
        }
    }
}
