/*
 * Fixes the five JSON key names matched by these options, in order.
 */
package app.json;

import jsonoptions.KeyOptions;

public abstract class ShapeKeys {
    public static final KeyOptions NAMES = KeyOptions.of("nm", "c", "o", "tr", "hd");
}
