package app.event;

/** What a publisher publishes; a subscriber names it to get the matching publications. */
public interface Payload {
}
