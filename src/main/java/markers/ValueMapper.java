/*
 * BaseFunction subtype whose single method maps one object to a result.
 */
package markers;

import functions.BaseFunction;

public interface ValueMapper extends BaseFunction {
    Object transform(Object args);
}
