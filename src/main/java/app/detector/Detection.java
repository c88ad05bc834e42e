package app.detector;

import com.google.zxing.ResultPoint;

/**
 * A found alignment-pattern centre with the module size estimated from its runs.
 */
public final class Detection extends ResultPoint {

    public final float estimatedModuleSize;

    public Detection(float x, float y, float estimatedModuleSize) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
    }

    /** Same place (within one module) and about the same module size */
    public boolean aboutEquals(float moduleSize, float y, float x) {
        if (Math.abs(y - getY()) <= moduleSize && Math.abs(x - getX()) <= moduleSize) {
            float diff = Math.abs(moduleSize - estimatedModuleSize);
            return diff <= 1.0f || diff <= estimatedModuleSize;
        }
        return false;
    }

    /** The average of this centre and another sighting of it */
    public Detection combine(float y, float x, float moduleSize) {
        return new Detection((getX() + x) / 2.0f, (getY() + y) / 2.0f, (estimatedModuleSize + moduleSize) / 2.0f);
    }
}
