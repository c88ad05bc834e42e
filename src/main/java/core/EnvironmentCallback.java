/*
 * Immutable value holding a camera stream's resolution, the crop rectangle inside it and a
 * rotation in degrees, with equals, hashCode and toString over all three fields.
 */
package core;

import android.graphics.Rect;
import android.util.Size;

/**
 * The resolution of a camera stream, the crop inside it and the rotation to apply; a value type.
 */
public final class EnvironmentCallback {
    public final Size resolution;
    public final Rect cropRect;
    public final int rotationDegrees;

    public EnvironmentCallback(Size resolution, Rect cropRect, int rotationDegrees) {
        // Rejecting null here lets equals and hashCode call methods on both fields without checks.
        if (resolution == null) throw new NullPointerException("Null resolution");
        if (cropRect == null) throw new NullPointerException("Null cropRect");
        this.resolution = resolution;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EnvironmentCallback)) return false;
        EnvironmentCallback other = (EnvironmentCallback) o;
        return resolution.equals(other.resolution) && cropRect.equals(other.cropRect) && rotationDegrees == other.rotationDegrees;
    }

    @Override
    public int hashCode() {
        // Mixes the three field hashes with the multiplier 1000003 and XOR, so objects that are
        // equal by equals get equal hashes.
        return ((resolution.hashCode() ^ 1000003) * 1000003 ^ cropRect.hashCode()) * 1000003 ^ rotationDegrees;
    }

    @Override
    public String toString() {
        return "ResolutionInfoInternal{resolution=" + resolution + ", cropRect=" + cropRect + ", rotationDegrees=" + rotationDegrees + "}";
    }
}
