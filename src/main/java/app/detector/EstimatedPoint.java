/*
 * Immutable ResultPoint extension that pairs an image position with the module size estimated
 * there and an integer count.
 */
package app.detector;

import com.google.zxing.ResultPoint;

public final class EstimatedPoint extends ResultPoint {
    public final float estimatedModuleSize;
    public final int count;

    public EstimatedPoint(float x, float y, float estimatedModuleSize, int count) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }
}
