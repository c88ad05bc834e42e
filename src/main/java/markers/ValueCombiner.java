/*
 * BaseFunction subtype whose single method combines two objects into one result.
 */
package markers;

import functions.BaseFunction;

public interface ValueCombiner extends BaseFunction {
    Object combine(Object a, Object b);
}
