package transform;

/**
 * Reads the orientation of a frame: its rotation in degrees and whether it is mirrored.
 */
public interface TransformReader {
    int getRotationDegrees(Object frame);

    boolean isMirrored(Object frame);
}
