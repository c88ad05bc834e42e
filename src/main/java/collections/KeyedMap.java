package collections;

import java.util.HashMap;

import pairs.Pair;

/**
 * The publication manager's map from a subscription kind to the pair of lists kept for it
 * (registries, listeners).
 */
public final class KeyedMap extends HashMap<Object, Pair> {
}
