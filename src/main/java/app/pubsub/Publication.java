package app.pubsub;

import app.pubsub.key.PublicationKey;

/** Something published under a key; subscriptions under the same key are linked to it. */
public interface Publication {
    PublicationKey getKey();
}
