/*
 * Orders EstimatedPoint objects by ascending estimatedModuleSize with Float.compare; any other
 * argument type fails the cast with a ClassCastException.
 */
package app.detector;

import java.io.Serializable;
import java.util.Comparator;

public final class ModuleSizeComparator implements Comparator, Serializable {

    @Override
    public final int compare(Object first, Object second) {
        EstimatedPoint center1 = (EstimatedPoint) first;
        EstimatedPoint center2 = (EstimatedPoint) second;
        return Float.compare(center1.estimatedModuleSize, center2.estimatedModuleSize);
    }
}
