package app.upgrade.source;

/**
 * Where an upload failure came from: the step and its reason, as a failure report carries them.
 */
public final class UploadSource {
    public final String step;
    public final String reason;

    public UploadSource(String step, String reason) {
        this.step = step;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return step + ": " + reason;
    }
}
