/*
 * BaseFunction subtype whose single method returns an object, taking no arguments.
 */
package markers;

import functions.BaseFunction;

public interface ValueSupplier extends BaseFunction {
    Object get();
}
