package collection;

import java.util.HashMap;

/**
 * Keys with a number telling the kind of value each takes.
 */
public final class KeyedMap extends HashMap<String, Integer> {
}
