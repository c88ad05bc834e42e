package frame;

/**
 * How a camera frame is oriented: rotation in degrees and whether it is mirrored.
 */
public final class FrameInfo {
    public final int rotationDegrees;
    public final boolean mirrored;

    public FrameInfo(int rotationDegrees, boolean mirrored) {
        this.rotationDegrees = rotationDegrees;
        this.mirrored = mirrored;
    }
}
