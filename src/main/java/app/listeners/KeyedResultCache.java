package app.listeners;

import app.dispatch.AncManager;
import app.results.ResultLists;

import java.util.ArrayList;

import l0.b_2;
import l0.j_2;

public final class KeyedResultCache {
    public final Object lock;
    public final b_2 entries;

    // Both variants start with a fresh lock and an empty map.
    public KeyedResultCache(int i) {
        if (i == 1) {
            this.lock = new Object();
            this.entries = new b_2();
        } else {
            this.lock = new Object();
            this.entries = new b_2();
        }
    }

    /**
     * Returns the lists stored for ancManager, creating and storing two empty lists on first use.
     * A stored null counts as absent. This method never synchronizes on lock itself.
     */
    public final ResultLists getOrCreate(AncManager ancManager) {
        j_2 map = this.entries;
        ResultLists existing = (ResultLists) map.getOrDefault(ancManager, null);
        if (existing != null) {
            return existing;
        }
        ResultLists created = new ResultLists(new ArrayList(), new ArrayList());
        map.put(ancManager, created);
        return created;
    }
}
