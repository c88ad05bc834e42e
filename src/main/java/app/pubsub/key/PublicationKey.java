package app.pubsub.key;

/** What publications and subscriptions are about; they meet under equal keys. */
public interface PublicationKey {
}
