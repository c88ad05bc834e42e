package androidx.camera.core.impl;

/**
 * The app build's short name for a camera filter that keeps the cameras facing one way.
 */
public final class s0_2 {
    public final int lensFacing;

    public s0_2(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof s0_2 && ((s0_2) o).lensFacing == lensFacing;
    }

    @Override
    public int hashCode() {
        return lensFacing;
    }
}
