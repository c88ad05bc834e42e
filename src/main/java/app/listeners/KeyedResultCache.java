package app.listeners;

import app.pubsub.key.PublicationKey;
import app.collection.ListPair;

import collections.KeyedMap;

import java.util.ArrayList;

import pairs.Pair;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class KeyedResultCache {
    public final Object lock;
    public final ArrayMap<Object, Object> entries;

    // Both variants start with a fresh lock and an empty map.
    public KeyedResultCache(int i) {
        if (i == 1) {
            this.lock = new Object();
            this.entries = new ArrayMap<>();
        } else {
            this.lock = new Object();
            this.entries = new ArrayMap<>();
        }
    }

    /**
     * Returns the lists stored for ancManager, creating and storing two empty lists on first use.
     * A stored null counts as absent. This method never synchronizes on lock itself.
     */
    public final ListPair getOrCreate(PublicationKey ancManager) {
        SimpleArrayMap<Object, Object> map = this.entries;
        ListPair existing = (ListPair) map.getOrDefault(ancManager, null);
        if (existing != null) {
            return existing;
        }
        ListPair created = new ListPair(new ArrayList(), new ArrayList());
        map.put(ancManager, created);
        return created;
    }

    /** The QTIL client's subscriptions: per SubscriptionType, the registries and the listeners. */
    public final KeyedMap subscriptions = new KeyedMap();

    /**
     * The registries (first) and listeners (second) kept for this subscription kind, creating
     * two empty lists on first use. Callers hold lock.
     */
    public final Pair getSubscribers(Object type) {
        Pair found = subscriptions.get(type);
        if (found == null) {
            found = new Pair(new ArrayList(), new ArrayList());
            subscriptions.put(type, found);
        }
        return found;
    }
}
