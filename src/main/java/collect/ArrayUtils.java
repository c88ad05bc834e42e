package collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** A modifiable list holding the array's elements in order */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        ArrayList<T> list = new ArrayList<>(items.length);
        Collections.addAll(list, items);
        return list;
    }
}
