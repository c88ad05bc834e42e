/*
 * A subscription whose key is set once at construction; getKey is final, so subclasses cannot
 * change the key it is filed under.
 */
package app.pubsub;

import app.pubsub.key.PublicationKey;
import app.pubsub.subscription.Subscription;

/** A subscription under a fixed key. */
public class BaseSubscription extends Subscription {
    private final PublicationKey key;

    public BaseSubscription(PublicationKey key) {
        this.key = key;
    }

    @Override
    public final PublicationKey getKey() {
        return key;
    }
}
