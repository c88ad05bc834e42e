package events;

/**
 * An upgrade error: its kind and the reason object.
 */
public final class ErrorEvent {
    public final int kind;
    public final Object reason;

    public ErrorEvent(int kind, Object reason) {
        this.kind = kind;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ErrorEvent{" + kind + ", " + reason + '}';
    }
}
