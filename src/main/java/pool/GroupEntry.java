package pool;

import java.util.ArrayList;

/**
 * One group of a grouped linked map (see MultiTaskCallback kind 23): its key, the values put under
 * it in order, and its neighbours in the circular list. A new entry links to itself.
 */
public final class GroupEntry {
    public final PoolKey key;
    public ArrayList values;
    public GroupEntry prev = this;
    public GroupEntry next = this;

    public GroupEntry(PoolKey key) {
        this.key = key;
    }
}
