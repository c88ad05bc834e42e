package app.gaia;

/**
 * A request to the device that got no usable answer: the command and the status it came back with
 * (or -1 when none came).
 */
public final class FetchError {
    public final int command;
    public final int status;

    public FetchError(int command, int status) {
        this.command = command;
        this.status = status;
    }

    @Override
    public String toString() {
        return "FetchError{command=" + command + ", status=" + status + "}";
    }
}
