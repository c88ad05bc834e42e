package collection;

import java.util.Collection;

/**
 * Small collection helpers of the player.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Appends every element of source to target, in order; a null source adds nothing. */
    public static <T> void copyInto(Collection<? extends T> source, Collection<T> target) {
        if (source != null) {
            target.addAll(source);
        }
    }
}
