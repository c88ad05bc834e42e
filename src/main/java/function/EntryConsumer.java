/*
 * Meant as a map forEach action that releases pooled cache entries. The key is ignored, and the
 * value is either a collection of entries or a single entry.
 */
package function;

import entry.CacheEntry;
import entry.ReleaseAction;

import java.util.Collection;
import java.util.function.BiConsumer;

/**
 * Walks a pool map (capacity -> stack of entries) and applies the action to every entry.
 */
public final class EntryConsumer implements BiConsumer<Object, Object> {

    public final ReleaseAction action;

    public EntryConsumer(ReleaseAction action) {
        this.action = action;
    }

    @Override
    public void accept(Object key, Object value) {
        // Items that are not CacheEntry, and values of any other type, are skipped without error.
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (item instanceof CacheEntry) {
                    action.apply((CacheEntry) item);
                }
            }
        } else if (value instanceof CacheEntry) {
            action.apply((CacheEntry) value);
        }
    }
}
