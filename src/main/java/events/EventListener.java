package events;

/**
 * Receives typed events (type and value).
 */
public interface EventListener {
    void onEvent(int type, Object value);
}
