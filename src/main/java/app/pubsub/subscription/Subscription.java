package app.pubsub.subscription;

import app.pubsub.key.PublicationKey;

import java.util.concurrent.CopyOnWriteArrayList;

/** A subscription under a key, with the publications it is linked to. */
public abstract class Subscription {
    public final CopyOnWriteArrayList publications = new CopyOnWriteArrayList();

    public abstract PublicationKey getKey();
}
