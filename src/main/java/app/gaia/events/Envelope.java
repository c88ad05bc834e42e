package app.gaia.events;

/**
 * One event on an EventBus: kind says what it is (see EventBus), payload carries it.
 */
public final class Envelope {
    public final int kind;
    public final Object payload;

    public Envelope(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "Envelope{kind=" + kind + ", payload=" + payload + "}";
    }
}
