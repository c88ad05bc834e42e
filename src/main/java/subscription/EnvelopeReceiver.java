package subscription;

/** Takes a value published to its subscription. */
public interface EnvelopeReceiver {
    void receive(Object value);
}
