/*
 * Empty interface extending BaseFunction, declaring no methods of its own.
 */
package markers;

import functions.BaseFunction;

public interface MarkerJ extends BaseFunction {}
